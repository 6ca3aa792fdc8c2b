package com.evtenia.common.object;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Purpose of this class is to enable clients to check the values being passed
 * to methods (static/non-static). Checks are defined as constants.It can be
 * used for the following purposes:
 * 1) Log debugging information when parameter values to a method do not
 *     conform to requirement
 * 2) Throw exceptions when the above is encountered
 */
public final class ParameterCheckTool {

    /**
     * Logger, one per thread, so concurrent checks each log under their own class.
     */
    private static final ThreadLocal<Logger> log = new ThreadLocal<>();

    /**
     * Check type NULL value.
     */
    public static final int CHECK_TYPE_NULL = 1;

    /**
     * Check type empty string.
     */
    public static final int CHECK_TYPE_STRING_EMPTY = 2;

    /**
     * Check type whitespace string.
     */
    public static final int CHECK_TYPE_STRING_WHITESPACE = 3;

    /**
     * Constructor.
     */
    private ParameterCheckTool() {

    }


    /**
     * Method to init Logger instance for given class.
     * @param clazz Class for which Logger is required.
     */
    private static void initLogger(Class clazz) {
        // Every public check call replaces the calling thread's logger. The private helpers below
        // need it set first, and they log under the class that thread passed most recently.
        if (clazz != null) {
            log.set(LogManager.getLogger(clazz));
        } else {
            log.set(LogManager.getLogger("com.evtenia.common"));
        }
    }


    /**
     * Method to check if method name is the same as class name.
     * @param methodName Method name.
     * @param clazz Class.
     * @return True if method name is the same as class, false otherwise.
     */
    private static boolean isMethodConstructor(String methodName, Class clazz) {
        boolean result = true;
        //Check to see if method name and class is the same - implies constructor
        if ((methodName != null) && (clazz != null)) {
            // A method name equal to the class's simple name is treated as a constructor. If
            // either argument is null, the answer is false.
            result = result && (methodName.equals(clazz.getSimpleName()));
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Method to generate appropriate error message for NULL value parameter.
     * @param index Parameter index.
     * @param name Parameter name.
     * @param method Method in which this occurs.
     * @return Error message.
     */
    private static String getErrorNullMsg(int index, String name, String method) {
        StringBuilder result = new StringBuilder();
        result.append("The ");
        if ((name != null) && (!name.isEmpty())) {
            result.append(name);
        } else {
            // index is zero-based, so index 0 prints "1st". A typical result reads: The 2nd
            // parameter of a call to "save" is NULL.
            result.append(PrintTool.getOrdinal(index + 1));
        }
        result.append(" parameter");
        if ((method != null) && (!method.isEmpty())) {
            result
                .append(" of a call to \"")
                .append(method)
                .append("\"");
        }
        result.append(" is NULL.");
        return result.toString();
    }


    /**
     * Method to generate appropriate error message for an empty String value
     * parameter.
     * @param index Parameter index.
     * @param name Parameter name.
     * @return Error message.
     */
    private static String getErrorEmptyStringMsg(int index, String name) {
        StringBuilder result = new StringBuilder();
        result.append("The ");
        if ((name != null) && (!name.isEmpty())) {
            result.append(name);
        } else {
            result.append(PrintTool.getOrdinal(index + 1));
        }
        result.append(" parameter of type String is empty.");
        return result.toString();
    }


    /**
     * Method to generate appropriate error message for a whitespace-only
     * String value parameter.
     * @param index Parameter index.
     * @param name Parameter name.
     * @return Error message.
     */
    private static String getErrorWhitespaceStringMsg(int index, String name) {
        StringBuilder result = new StringBuilder();
        result.append("The ");
        if ((name != null) && (!name.isEmpty())) {
            result.append(name);
        } else {
            result.append(PrintTool.getOrdinal(index + 1));
        }
        result.append(" parameter of type String contains only whitespace.");
        return result.toString();
    }


    /**
     * Method to generate appropriate debug message.
     * @param methodName Method in which this occurred.
     * @param clazz Class in which this occurred.
     * @return Debug message.
     */
    private static String getDebugMsg(String methodName,
                                      Class clazz) {
        StringBuilder result = new StringBuilder();
        result.append("This error occurred");
        if ((methodName != null) && (!methodName.isEmpty())) {
            result.append(" when the method \"")
                    .append(methodName)
                    .append("\" was invoked");
        } else {
            result.append(" when an unspecified method was invoked ");
        }
        if (clazz != null) {
            result.append(" for an instance of \"")
                    .append(clazz.getSimpleName())
                    .append("\".");
        } else {
            result.append(" for an unspecified class.");
        }
        return result.toString();
    }


    /**
     * Method to generate appropriate trace message.
     * @param params Array of parameters passed to the method.
     * @return String.
     */
    private static String getTraceMsg(Object []params) {
        StringBuilder result = new StringBuilder();
        // Writes one line per parameter, showing each value through toString and null as "null".
        for (int i = 0; i < params.length; ++i) {
            result.append("\n");
            result
                .append(".: Parameter @ index [")
                .append(i)
                .append("] ")
                .append("was passed with value [")
                .append(params[i])
                .append("] ");
        }
        return result.toString();
    }


    /**
     * Method to print debug and trace logs.
     * @param methodName Method name.
     * @param clazz Class name.
     * @param params Array of parameters.
     */
    private static void printDebugTraceLogs(String methodName,
                                            Class clazz,
                                            Object []params) {
        // Messages are built only when their level is enabled. getTraceMsg also reads params, so a
        // null array is touched only when trace is on.
        if (log.get().isDebugEnabled()) {
            String debugError = getDebugMsg(methodName, clazz);
            log.get().debug(debugError);
        }
        if (log.get().isTraceEnabled()) {
            String traceError = getTraceMsg(params);
            log.get().trace(traceError);
        }
    }


    /**
     * Method to throw appropriate exception based method/constructor.
     * @param message Exception message.
     * @param methodName Method name.
     * @param clazz Class.
     */
    private static void throwException(String message,
                                       String methodName,
                                       Class clazz) {
        // A failure inside a constructor raises IllegalStateException. Everything else raises
        // IllegalArgumentException, including calls with no method name or no class.
        if (isMethodConstructor(methodName, clazz)) {
            throw new IllegalStateException(message);
        } else {
            throw new IllegalArgumentException(message);
        }
    }


    /**
     * Method to check for NULL value.
     * @param subject Object to test for NULL.
     * @param exception Flag to throw exception if object value is NULL.
     * @param methodName Method in which this occurred.
     * @param clazz Class in which this occurred.
     * @param params Array of parameters passed to the method.
     * @param index Parameter index.
     * @param parameterName Parameter name.
     * @return Boolean result of test.
     */
    private static boolean checkNull(Object subject,
                                     boolean exception,
                                     String methodName,
                                     Class clazz,
                                     Object []params,
                                     int index,
                                     String parameterName) {
        // Returns true when the value is present. When exception is false, a null is logged and
        // reported as false instead of thrown.
        boolean result = false;
        if (subject != null) {
            result = true;
        } else {
            String errorMsg = getErrorNullMsg(index, parameterName, methodName);
            log.get().error(errorMsg);
            printDebugTraceLogs(methodName, clazz, params);
            if (exception) {
                throwException(errorMsg, methodName, clazz);
            }
        }
        return result;
    }


    /**
     * Method to check for empty String value.
     * @param value String to test for emptiness.
     * @param exception Flag to throw exception if String value is empty.
     * @param methodName Method in which this occurred.
     * @param clazz Class in which this occurred.
     * @param params Array of parameters passed to the method.
     * @param index Parameter index.
     * @param parameterName Parameter name.
     * @return Boolean result of test.
     */
    private static boolean checkStringEmpty(String value,
                                            boolean exception,
                                            String methodName,
                                            Class clazz,
                                            Object []params,
                                            int index,
                                            String parameterName) {
        boolean result = false;
        // value cannot be null here, because check passes only String instances.
        if (!value.isEmpty()) {
            result = true;
        } else {
            String errorMsg = getErrorEmptyStringMsg(index, parameterName);
            log.get().error(errorMsg);
            printDebugTraceLogs(methodName, clazz, params);
            if (exception) {
                throwException(errorMsg, methodName, clazz);
            }
        }
        return result;
    }


    /**
     * Method to check for whitespace String value.
     * @param value String to test for whitespace.
     * @param exception Flag to throw exception if String is whitespace.
     * @param methodName Method in which this occurred.
     * @param clazz Class in which this occurred.
     * @param params Array of parameters passed to the method.
     * @param index Parameter index.
     * @param parameterName Parameter name.
     * @return Boolean result of test.
     */
    private static boolean checkStringWhitespace(String value,
                                            boolean exception,
                                            String methodName,
                                            Class clazz,
                                            Object []params,
                                            int index,
                                            String parameterName) {
        boolean result = false;
        // trim strips only characters up to U+0020, so a string made of other spaces, such as
        // U+00A0, passes. An empty string fails this check too.
        if (!value.trim().isEmpty()) {
            result = true;
        } else {
            String errorMsg = getErrorWhitespaceStringMsg(index, parameterName);
            log.get().error(errorMsg);
            printDebugTraceLogs(methodName, clazz, params);
            if (exception) {
                throwException(errorMsg, methodName, clazz);
            }
        }
        return result;
    }


    /**
     * Method to test validity of parameters based on checkTypes.
     * @param checkTypes Parameter types to test for validity.
     * @param parameters Parameters to test.
     * @return Boolean result of test.
     */
    public static boolean check(int []checkTypes, Object parameters[]) {
        // Defaults to throwing on the first failure.
        return (check(checkTypes, parameters, true));
    }


    /**
     * Method to test validity of parameters based on checkTypes.
     * @param checkTypes Parameter types to test for validity.
     * @param parameters Parameters to test.
     * @param exception Flag to throw exception for failure.
     * @return Boolean result of test.
     */
    public static boolean check(int []checkTypes,
                                Object parameters[],
                                boolean exception) {
        return(check(checkTypes, parameters, exception, null));
    }


    /**
     * Method to test validity of parameters based on checkTypes.
     * @param checkTypes Parameter types to test for validity.
     * @param parameters Parameters to test.
     * @param exception Flag to throw exception for failure.
     * @param methodName Method name where code is being tested.
     * @return Boolean result of test.
     */
    public static boolean check(int []checkTypes,
                                Object parameters[],
                                boolean exception,
                                String methodName) {
        return(check(checkTypes, parameters, exception, methodName, null));
    }


    /**
     * Method to test validity of parameters based on checkTypes.
     * @param checkTypes Parameter types to test for validity.
     * @param parameters Parameters to test.
     * @param exception Flag to throw exception for failure.
     * @param methodName Method name where code is being tested.
     * @param clazz Class in which method is being tested.
     * @return Boolean result of test.
     */
    public static boolean check(int []checkTypes,
                                Object parameters[],
                                boolean exception,
                                String methodName,
                                Class clazz) {
        return(check(checkTypes, parameters, null, exception, methodName, clazz));
    }


    /**
     * Method to test validity of parameters based on checkTypes.
     * @param checkTypes Parameter types to test for validity.
     * @param parameters Parameters to test.
     * @param parameterNames Names of parameters.
     * @param exception Flag to throw exception for failure.
     * @param methodName Method name where code is being tested.
     * @param clazz Class in which method is being tested.
     * @return Boolean result of test.
     */
    public static boolean check(int []checkTypes,
                                Object parameters[],
                                String []parameterNames,
                                boolean exception,
                                String methodName,
                                Class clazz) {
        // Applies every check type to every parameter, in the order the types are given. Unknown
        // check codes are ignored, and an empty parameters array returns true.
        boolean result = true;
        //Initialise a logger
        initLogger(clazz);

        //Go through each parameter in turn and do the checking
        for(int i = 0; i < parameters.length; ++i) {
            // The string checks apply only to String values. A null passes them because null is
            // not an instance of String, so pair them with CHECK_TYPE_NULL to reject null.
            Object param = parameters[i];
            String parameterName = null;
            if (parameterNames != null) {
                // parameterNames must be at least as long as parameters, or this throws
                // ArrayIndexOutOfBoundsException.
                parameterName = parameterNames[i];
            }
            //Check to run this check
            for(int checkType : checkTypes) {
                // result && short-circuits: after one check fails, no later check runs for this or
                // any following parameter. Only the first failure is logged.
                if (checkType == CHECK_TYPE_NULL) {
                    //----Check for NULL------
                    result = result
                            && checkNull(
                                    param,
                                    exception,
                                    methodName,
                                    clazz,
                                    parameters,
                                    i,
                                    parameterName);
                } else if ((checkType == CHECK_TYPE_STRING_EMPTY)
                    && param instanceof String) {
                    //---Check for empty string----
                    result = result
                            && checkStringEmpty(
                                    (String) param,
                                    exception,
                                    methodName,
                                    clazz,
                                    parameters,
                                    i,
                                    parameterName);
                } else if ((checkType == CHECK_TYPE_STRING_WHITESPACE)
                    && param instanceof String) {
                    //---Check for whitespace string----
                    result = result
                            && checkStringWhitespace(
                                    (String) param,
                                    exception,
                                    methodName,
                                    clazz,
                                    parameters,
                                    i,
                                    parameterName);
                }
            }
        }
        return result;
    }
}
