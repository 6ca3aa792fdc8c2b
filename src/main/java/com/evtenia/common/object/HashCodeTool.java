package com.evtenia.common.object;

import java.lang.reflect.Array;

import org.apache.log4j.Logger;

/**
 * Purpose of this tool is to act as a utility to assist clients in creating
 * integer-based hashCodes.
 */
public final class HashCodeTool {

    private static final Logger LOG = Logger.getLogger(HashCodeTool.class);

    /**
     * Odd number to be used as the initial seed.
     */
    public static final int SEED = 23;

    /**
     * Odd prime multiplier.
     */
    private static final int ODD_PRIME_NUMBER = 37;

    /**
     * Constructor.
     */
    private HashCodeTool() {

    }


    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * (37 * result) + (1 if true, 0 otherwise)
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, boolean value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        // Each overload computes 37 * seed + term, and int overflow wraps silently. For seed 23
        // and true this is 851 + 1 = 852. Feeding the result back in as the next seed chains
        // several fields.
        return(firstTerm(seed) + (value ? 1 : 0));
    }


    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * (37 * result) + value
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, char value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        return(firstTerm(seed) + value);
    }


    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * (37 * result) + value
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, int value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        return(firstTerm(seed) + value);
    }


    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * (37 * result) + (int) (value ^ (value >>> 32))
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, long value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        int hashTerm = 32;
        // The high 32 bits are folded into the low ones. For example, 1L << 32 contributes 1, so
        // hash(23, 1L << 32) is 852.
        return(firstTerm(seed)
                + (int) (value ^ (value >>> hashTerm)));
    }

    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * hash(Float.floatToIntBits(value))
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, float value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        // Hashing the bit pattern gives NaN a stable hash and gives 0.0f and -0.0f different
        // hashes, in line with EqualsTool.
        return(hash(seed, Float.floatToIntBits(value)));
    }


    /**
     * Method to create integer hashcode by applying the following alogrithm:
     * hash(Double.doubleToLongBits(value))
     * @param seed Seed
     * @param value Value
     * @return Integer hashcode
     */
    public static int hash(int seed, double value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        return(hash(seed, Double.doubleToLongBits(value)));
    }


    /**
     * Method to create integer hashcode from Object for following cases:
     *   1) If object is a scalar, then hashcode is computed as -
     *      (37 * result) + hashcode-of-object
     *   2) If object is null - the hashcode is computed as -
     *         (37 * result) + 0
     *   3) If object is an array, then hashcode is as follows, for each ele -
     *       hashcode = (37 * hashcode) + hashcode-of-each-element
     * Note that for primitive arrays, the wrapper classes hashcode routine
     * will be used.
     * @param seed Seed
     * @param value Object whose hashcode is to be computed.
     * @return Integer hashcode
     */
    public static int hash(int seed, Object value) {
        if (LOG.isDebugEnabled()) {
            //leave this as null implementation
        }
        int result = seed;

        //Check for null
        if (value == null) {
            // Null resolves to the int overload and hashes like 0, so seed 23 gives 851.
            result = hash(result, 0);
        } else if (!isArray(value)) {
            //Check for array
            result = hash(result, value.hashCode());
        } else {
            //Is an array - we have to go recursive for each element
            int length = Array.getLength(value);
            // Array.get boxes each element, and each element is hashed recursively, so nested
            // arrays hash by content. For {1, 2}: 37*23+1 = 852, then 37*852+2 = 31526. An empty
            // array returns the seed unchanged (23), not 851 as for null.
            for (int idx = 0; idx < length; ++idx) {
                Object item = Array.get(value, idx);
                result = hash(result, item);
            }
        }
        return result;
    }


    /**
     * Method to perform the first term multiplication in the hashcode
     * computation.
     * @param seed Seed
     * @return 37 * seed
     */
    private static int firstTerm(int seed) {
        return(ODD_PRIME_NUMBER * seed);
    }


    /**
     * Method to check if a given object is an array or not.
     * @param value Object to test
     * @return True if object is an array, false otherwise
     */
    private static boolean isArray(Object value) {
        return(value.getClass().isArray()) ;
    }

}
