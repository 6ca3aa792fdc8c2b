package com.evtenia.common.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Purpose of this tool is to compare two objects for equality. It allows
 * comparison of objects even when one of them or both are of different
 * types, and/or null.
 */
public final class EqualsTool {

    private static final Logger LOG = Logger.getLogger(EqualsTool.class);

    /**
     * Constructor.
     */
    private EqualsTool() {

    }


    /**
     * Method to compare two boolean values.
     *
     * @param lValue Value 1.
     * @param rValue Value 2.
     * @return true if values are the equal, false otherwise.
     */
    public static boolean areEqual(boolean lValue, boolean rValue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual boolean ["
                    + lValue
                    + "] = ["
                    + rValue
                    + "]");
        }
        return (lValue == rValue);
    }


    /**
     * Method to compare two char values.
     *
     * @param lValue Value 1.
     * @param rValue Value 2.
     * @return true if values are the equal, false otherwise.
     */
    public static boolean areEqual(char lValue, char rValue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual char ["
                    + lValue
                    + "] = ["
                    + rValue
                    + "]");
        }
        return (lValue == rValue);
    }


    /**
     * Method to compare two long values.
     *
     * @param lValue Value 1.
     * @param rValue Value 2.
     * @return true if values are the equal, false otherwise.
     */
    public static boolean areEqual(long lValue, long rValue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual long ["
                    + lValue
                    + "] = ["
                    + rValue
                    + "]");
        }
        return (lValue == rValue);
    }


    /**
     * Method to compare two float values.
     *
     * @param lValue Value 1.
     * @param rValue Value 2.
     * @return true if values are the equal, false otherwise.
     */
    public static boolean areEqual(float lValue, float rValue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual float ["
                    + lValue
                    + "] = ["
                    + rValue
                    + "]");
        }
        // Comparing bit patterns makes NaN equal to NaN and 0.0f unequal to -0.0f. This matches
        // HashCodeTool.hash(int, float).
        return (Float.floatToIntBits(lValue)
                == Float.floatToIntBits(rValue));
    }


    /**
     * Method to compare two double values.
     *
     * @param lValue Value 1.
     * @param rValue Value 2.
     * @return true if values are the equal, false otherwise.
     */
    public static boolean areEqual(double lValue, double rValue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual double ["
                    + lValue
                    + "] = ["
                    + rValue
                    + "]");
        }
        // The float overload's bit-pattern rule applies here too: NaN equals NaN, and 0.0 and -0.0
        // differ.
        return (Double.doubleToLongBits(lValue)
        == Double.doubleToLongBits(rValue));
    }


    /**
     * Method to compare two lists for equality.
     * @param lList Object 1.
     * @param rList Object 2.
     * @return Boolean
     */
    @SuppressWarnings("unchecked")
    public static boolean areEqualLists(List<? extends Comparable> lList,
                                        List<? extends Comparable> rList) {
        // Lists are compared as multisets: order is ignored but each element's count matters. So
        // [3, 1, 2] equals [1, 2, 3], while [1, 1, 2] and [1, 2, 2] differ.
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual List ["
                    + lList
                    + "] = ["
                    + rList
                    + "]");
        }
        if (lList == rList) {
            return Boolean.TRUE;
        }

        if ((null == lList) && (null == rList)) {
            //Both are null - must be equal
            return Boolean.TRUE;
        }
        if ((null == lList) || (null == rList)) {
            //One is null - its enough for them to not be equal
            return Boolean.FALSE;
        }
        //Neither is null - possibility of being equal
        if (lList.isEmpty() && rList.isEmpty()) {
            //Both are empty - must be equal
            return Boolean.TRUE;
        }
        if (lList == rList) {
            //Same instance - must be equal
            return Boolean.TRUE;
        }
        if (lList.size() == rList.size()) {
            //Same size - do some more processing
            //Sort ascending both the lists
            final List<Comparable> lToCompare = new ArrayList<Comparable>(lList);
            final List<Comparable> rToCompare = new ArrayList<Comparable>(rList);
            // Only copies are sorted, so the callers' lists keep their order. Elements must be
            // mutually comparable: a null element throws NullPointerException, and mixing Integer
            // and String throws ClassCastException.
            Collections.sort(lToCompare);
            Collections.sort(rToCompare);
            return (lToCompare.equals(rToCompare));
        }

        return Boolean.FALSE;
    }


    /**
     * Method to check equality of two objects.
     *
     * @param lValue Object 1.
     * @param rValue Object 2.
     * @return true if values are the equal, false otherwise.
     */
    @SuppressWarnings("unchecked")
    public static boolean areEqual(Object lValue, Object rValue) {
        // Two nulls are equal and one null never is. Dates compare by millisecond value. Arrays of
        // byte, int, long, float, double and String compare by content. Anything else uses
        // lValue.equals.
        boolean result = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("areEqual Object[" + lValue
                    + "] = [" + rValue + "]");
        }
        if ((lValue != null) && (rValue != null)) {
            //Both are non-null
            if ((lValue instanceof Date)
                && (rValue instanceof Date)) {
                LOG.debug("Checking Date");
                Date lDate = (Date) lValue;
                Date rDate = (Date) rValue;
                // Only getTime() is compared, so a Date and a Date subclass holding the same
                // millisecond count as equal.
                if (lDate.getTime() == rDate.getTime()) {
                    result = true;
                } else {
                    LOG.trace("lDate time = "
                            + lDate.getTime());
                    LOG.trace("rDate time = "
                            + rDate.getTime());
                }
            } else if (lValue.getClass().isArray()
                    && rValue.getClass().isArray()) {
              //-----Dealing with arrays------
              //Byte array
              if ((lValue instanceof byte[])
                      && (rValue instanceof byte[])) {
                  // Arrays of other element types, such as Object[] or short[], match no branch
                  // below. So do pairs whose element types differ. Either way the result stays
                  // false even when the contents agree.
                  byte[] lTemp = (byte[]) lValue;
                  byte[] rTemp = (byte[]) rValue;
                  result = (Arrays.equals(lTemp, rTemp));
              } else if ((lValue instanceof int[])
                      && (rValue instanceof int[])) {
                  //int array
                  int []lTemp = (int [])lValue;
                  int []rTemp = (int [])rValue;
                  result = (Arrays.equals(lTemp, rTemp));
              }  else if ((lValue instanceof long[])
                    && (rValue instanceof long[])) {
                  //long array
                  long []lTemp = (long [])lValue;
                  long []rTemp = (long [])rValue;
                  result = (Arrays.equals(lTemp, rTemp));
              } else if ((lValue instanceof float[])
                    && (rValue instanceof float[])) {
                  //float array
                  float []lTemp = (float [])lValue;
                  float []rTemp = (float [])rValue;
                  // Arrays.equals on float[] compares elements by floatToIntBits, consistent with
                  // the scalar overload above.
                  result = (Arrays.equals(lTemp, rTemp));
              } else if ((lValue instanceof double[])
                    && (rValue instanceof double[])) {
                  //double array
                  double []lTemp = (double [])lValue;
                  double []rTemp = (double [])rValue;
                  result = (Arrays.equals(lTemp, rTemp));
              } else if ((lValue instanceof String[])
                    && (rValue instanceof String[])) {
                  //String array
                  String []lTemp = (String [])lValue;
                  String []rTemp = (String [])rValue;
                  // String elements compare with equals, and null elements are allowed on both
                  // sides.
                  result = (Arrays.equals(lTemp, rTemp));
              }
              //------End of array processing-----
           } else {
                // Mixed pairs, such as a Date with a Calendar or an array with a non-array, fall
                // back to the left value's equals.
                result = (lValue == null ? rValue == null : lValue.equals(rValue));
            }
        } else if ((lValue == null) && (rValue == null)) {
            result = true;
        }
            if (LOG.isDebugEnabled()) {
                LOG.debug("result = " + result);
            }
            return result;
    }

}
