package com.evtenia.common.object;

/**
 * Purpose of this class is to host convenience methods that do not fit understandably anywhere else.
 */
public final class PrintTool {

    /**
     * Constructor.
     */
    private PrintTool() {
        //Leave as blank implementation
    }


    /**
     * Method to get ordinal value of an integer.
     * @param number Integer.
     * @return Ordinal value of integer.
     */
    public static String getOrdinal(int number) {
        StringBuilder result = new StringBuilder(
            String.valueOf(number));
        // Numbers from 11 to 19 take "th" whatever their last digit: 12 gives "12th" and 112 gives
        // "112th", but 21 gives "21st".
        if ((number % 100 > 10) && (number % 100 < 20)) {
            result.append("th");
        } else {
            // A negative input leaves a negative remainder, so -1 gives "-1th".
            switch(number % 10) {
                case 1: result.append("st"); break;
                case 2: result.append("nd"); break;
                case 3: result.append("rd"); break;
                default: result.append("th");
            }
        }
        return result.toString();
    }

}
