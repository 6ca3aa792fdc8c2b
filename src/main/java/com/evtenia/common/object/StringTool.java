package com.evtenia.common.object;

/**
 * String helpers.
 */
public final class StringTool {

    private StringTool() {

    }

    /**
     * @param str the string to check
     * @return true when the string is null or has no characters
     */
    public static boolean isEmptyOrNull(final String str) {
        return str == null || str.isEmpty();
    }
}
