package com.evtenia.common.conversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Simple tool to convert between dates and strings using a simple interface.
 */
public final class DateParserTool {
    
    /**
     * The literal T separates the date from the time. The pattern has no time zone or fraction of
     * a second.
     */
    public static final String STANDARD_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final Logger LOG = Logger.getLogger(DateParserTool.class);

    /**
     * Default constructor. Declared private to indicate a utility class.
     */
    private DateParserTool(){
        
    }

    /**
     * Convert a date value to a Java string using a defined date format.
     * @param obj The date to be converted to a string.
     * @param format The date format to use to make the conversion.
     * @return A string representation of the date.
     */
    public static String convertToString(final Object obj, final String format){
        // A new formatter is built on every call, so no SimpleDateFormat is shared between
        // threads. A malformed pattern throws IllegalArgumentException before obj is checked.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String result = null;
        // Null or non-Date input returns null rather than throwing.
        if (obj != null && obj instanceof Date){
            try {
                result = dateFormat.format((Date)obj);
            } catch (Exception ex) {
                LOG.error("Failed to convert date to string", ex);
            }
        }
        return result;
    }

    /**
     * Convert a date represented by a string using a defined date format
     * into a Java Date object.
     * @param str The string to be converted to a date.
     * @param format The date format to use to make the conversion.
     * @return A Java date object.
     */
    public static Object convertFromString(final String str, final String format){
        Object result = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Null or empty input returns null. Any other text that cannot be parsed throws
        // IllegalArgumentException. DateFormat.parse may stop early and ignore trailing text.
        if (str !=null && !str.isEmpty()){
            try {
                result = dateFormat.parse(str);
            } catch (ParseException ex) {
                LOG.error("Failed to parse date string "+str,ex);
                throw new IllegalArgumentException("Failed to parse date string "+str);
            }
        }
        return result;
    }
}
