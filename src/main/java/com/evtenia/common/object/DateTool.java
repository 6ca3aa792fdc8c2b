package com.evtenia.common.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The purpose of this class is to provide this project with the capability of
 * converting date instances in to string representations and vice-versa
 */
public class DateTool {

    private static final Logger LOG = Logger.getLogger(DateTool.class);

    /**
     * Constructor.
     */
    private DateTool() {

    }


    /**
     * Convert date instance to string representation
     * @param obj Date instance to convert
     * @param format Format of the date string
     * @return String representation of the date instance
     */
    public static String convertToString(Object obj, String format) {
        // The pattern is compiled before the null check, so a null or malformed format throws even
        // when obj is null. A new SimpleDateFormat on each call keeps its mutable parse state out
        // of shared use.
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat(format);
        String result = null;
        if (obj != null) {
            if (obj instanceof Date) {
                result = simpleDateFormat.format((Date) obj);
            } else if (obj instanceof Calendar) {
                result = simpleDateFormat.format(((Calendar) obj).getTime());
            } else {
                // A value that is neither Date nor Calendar is logged and yields null, the same
                // result as a null obj.
                LOG.error("Object " + obj.getClass().getName() + " is not a date");
            }
        }
        return(result);
    }


    /**
     * Convert string representation of date in to Date instance
     * @param str String to convert
     * @param format Format of the date string
     * @return Date instance
     */
    public static Object convertFromString(String str, String format) {
        Object result = null;
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat(format);
        // When StringTool.isEmptyOrNull accepts the input, null is returned without parsing.
        if (!StringTool.isEmptyOrNull(str)) {
            try {
                // The formatter is lenient by default, and parse may stop before the end of the
                // string.
                result = (Object) simpleDateFormat.parse(str);
            } catch (ParseException ex) {
                final String errorMessage = "Failed to parse date string " + str;
                LOG.error(errorMessage, ex);
                // The ParseException is only logged here. Callers get an unchecked exception that
                // carries the message.
                throw new IllegalArgumentException(errorMessage);
            }
        }
        return(result);
    }

}
