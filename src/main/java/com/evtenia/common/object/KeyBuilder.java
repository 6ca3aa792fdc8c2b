package com.evtenia.common.object;

import org.apache.log4j.Logger;

/**
 * Purpose of this tool is to act as a utility to help build keys that work
 * both with maps and caches. This is required as a key may be built with
 * a combination of objects and for the implementation of equals and hashCode
 * methods, the combination of objects need to be reduced to a primitive form
 * which can then be fed into the tool that generates the hashCode, which
 * is generally idealized as an integer.
 */
public final class KeyBuilder {

    private static final Logger LOG = Logger.getLogger(KeyBuilder.class);


    /**
     * Constructor.
     */
    private KeyBuilder() {

    }


    /**
     * Method to build a key consisting of multiple objects.
     *
     * @param items Objects that make up the key
     * @return An array of objects that make up the key
     */
    public static Object[] buildKey(Object... items) {
        // This is a shallow copy: later writes to the caller's varargs array leave the key alone,
        // but the item objects are shared. The returned array has identity equals and hashCode. A
        // null array argument throws NullPointerException.
        Object[] result = new Object[items.length];
        System.arraycopy(items, 0, result, 0, items.length);
        return(result);
    }


    /**
     * Method to represent a key as a string.
     *
     * @param key Object array that represents the key
     * @return String representation of the key
     */
    public static String keyToString(Object[] key) {
        StringBuilder result = new StringBuilder();
        // Items are joined with "#", and null items print as "null". Items containing "#" can
        // collide: {"a#b"} and {"a", "b"} both give "a#b".
        for (int idx = 0; idx < key.length; ++idx) {
            if (idx > 0) {
                result.append("#");
            }
            result.append(key[idx]);
        }
        return result.toString();
    }

}
