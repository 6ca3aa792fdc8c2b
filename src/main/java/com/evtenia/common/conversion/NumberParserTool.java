package com.evtenia.common.conversion;

import org.apache.log4j.Logger;

/**
 * Parse numbers given strings. The number is in standard decimal numeric format. The
 * string may carry a trailing magnitude suffix (h, k/t, m, b) and thousands separators.
 * There is no guarantee that it will properly parse other formats.
 * The utility will parse a variable length string containing any combination of characters and
 * return the desired data type. Any non-numeric characters in the string will be ignored.
 */
public final class NumberParserTool {

    private static final Logger LOG = Logger.getLogger(NumberParserTool.class);
    /**
     * Multipliers applied by a trailing suffix letter.
     */
    private static final int HUNDRED = 100;
    private static final int THOUSAND=1000;
    private static final int MILLION=1000000;
    private static final int BILLION=1000000000;
    private static final char SEP = ',';

    /**
     * Default constructor. Declared private so that no instances will be made.
     */
    private NumberParserTool(){
        
    }
    
    /**
     * Parse a variable length string into a double value.
     * @param str The string to be parsed. Invalid characters are ignored.
     * @return A double value result. If the string is nonnumeric, an exception
     * will be thrown.
     * @throws NumberFormatException if the string could not be interpreted into its
     * numeric representation.
     */
    public static double parseDouble(final String str) throws NumberFormatException {
        StringBuilder no = new StringBuilder();
        int multiplier = 1;
        // Digits, '-' and '.' are kept, commas are dropped, and other characters are logged and
        // skipped. For example, "1,250k" becomes "1250" × 1000 = 1250000.0, and "2.5m" becomes
        // 2500000.0. A suffix letter counts only once a number has begun, so the letters of a
        // leading label such as "Total: 5k" are skipped. A null str throws NullPointerException
        // here.
        for (int idx=0; idx<str.length(); idx++){
            char ch = str.charAt(idx);
            switch(no.length() == 0 && Character.isLetter(ch) ? ' ' : ch){
                case 'h':
                case 'H':
                    multiplier=HUNDRED;
                    // Setting idx past the end stops the scan, so text after a suffix is ignored:
                    // "3k5" gives 3000.0.
                    idx=str.length();
                    break;
                case 'k':
                case 'K':
                case 't':
                case 'T':
                    multiplier=THOUSAND;
                    idx=str.length();
                    break;
                case 'm':
                case 'M':
                    multiplier=MILLION;
                    idx=str.length();
                    break;
                case 'b':
                case 'B':
                    multiplier=BILLION;
                    idx=str.length();
                    break;
                case '-':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    no.append(str.charAt(idx));
                    break;
                case SEP: 
                    break;
                default:
                    // One log entry is written per skipped character.
                    LOG.error("Ignoring illegal characters.");
            }
        }
        try {
            // When no digits were kept, parseDouble("") throws NumberFormatException. It is logged
            // and rethrown below.
            double result = Double.parseDouble(no.toString());
            // The multiplier is applied after parsing, in double arithmetic.
            result *= multiplier;
            if (LOG.isDebugEnabled()){
                LOG.debug("Converted "+str+" to "+Double.toString(result));
            }
            return result;
        }
        catch(NumberFormatException ex){
            LOG.error("Failed to parse number string "+str, ex);
            throw ex;
        }
    }

    /**
     * Parse a variable length string into a float value.
     * @param str The string to be parsed. Invalid characters are ignored.
     * @return A float value result. If the string is nonnumeric, an exception
     * will be thrown.
     * @throws NumberFormatException if the string could not be interpreted into its
     * numeric representation.
     */
    public static float parseFloat(final String str) throws NumberFormatException{
        // Narrows to float, so digits beyond float precision are lost.
        return (float)parseDouble(str);
    }
    
    /**
     * Parse a variable length string into a int value. If the string contains
     * a decimal, the number will be truncated and the part to the right of the
     * decimal will be ignored.
     * @param str The string to be parsed. Invalid characters are ignored.
     * @return A int value result. If the string is nonnumeric, an exception
     * will be thrown.
     * @throws NumberFormatException if the string could not be interpreted into its
     * numeric representation.
     */
    public static int parseInt(final String str) throws NumberFormatException{
        // The cast truncates toward zero: "-2.7" gives -2. Results outside the int range clamp, so
        // "3.2b" gives 2147483647.
        return (int)parseDouble(str);
    }
    
    /**
     * Parse a variable length string into a long value. If the string contains
     * a decimal, the number will be truncated and the part to the right of the
     * decimal will be ignored.
     * @param str The string to be parsed. Invalid characters are ignored.
     * @return A long value result. If the string is nonnumeric, an exception
     * will be thrown.
     * @throws NumberFormatException if the string could not be interpreted into its
     * numeric representation.
     */
    public static long parseLong(final String str) throws NumberFormatException{
        // The cast truncates toward zero and clamps at the long range.
        return (long)parseDouble(str);
    }
    
    /**
     * Determine if the string includes an integer value.
     * @param str The string presumed to contain an integer.
     * @return True if the string contains an integer value; otherwise false.
     */
    public static boolean isInteger(final String str){
    	boolean result = false;
    	try {
    		// A string parseDouble accepts counts as an integer only when its value has no
    		// fractional part, so "2.5" does not. A null str raises NullPointerException, which is
    		// not caught here.
    		double value = parseDouble(str);
    		result = value == Math.rint(value);
    	}
    	catch(NumberFormatException e){
    		
    	}
    	return result;
    }

    /**
     * Determine if the string includes a real value.
     * @param str The string presumed to contain a real number.
     * @return True if the string contains a real number value; otherwise false.
     */
    public static boolean isReal(final String str){
    	boolean result = false;
    	try {
    		// A null str raises NullPointerException, which is not caught here.
    		parseDouble(str);
    		result = true;
    	}
    	catch(NumberFormatException e){
    		
    	}
    	return result;
    }
}
