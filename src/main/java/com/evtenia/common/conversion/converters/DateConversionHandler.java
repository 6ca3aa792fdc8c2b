package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The Java data conversion handler class that handles converting date values
 * to and from a string. By default the conversion uses a day-month-year date
 * format with hours, minutes and seconds.
 * 
 */
public final class DateConversionHandler extends AbstractConversionHandler
        implements ConversionHandler {

    /**
     * Day first, dash-separated, 24-hour clock.
     */
    private static final String ISOFORMAT = "dd-MM-yyyy HH:mm:ss";
    private static final Logger LOG = Logger.getLogger(DateConversionHandler.class);
    private String dateStringFormat;

    /**
     * Each instance keeps one formatter per thread, in its own format.
     */
    private final ThreadLocal<SimpleDateFormat> THREAD_LOCAL =
            new ThreadLocal<>();

    /**
     * Public constructor. All handler classes must provide a type for their
     * associated handler, so that it can be registered with the ConverterTool.
     */
    public DateConversionHandler() {
        this(ISOFORMAT);
    }

    /**
     * Public constructor. All handler classes must provide a type for their
     * associated handler, so that it can be registered with the ConverterTool. This
     * version allows a selected date format to be used to take dates to and from
     * a string.
     * @param format The string representation of a date format to use to
     * parse dates to and from a string.
     */
    public DateConversionHandler(final String format) {
        super(Date.class);
        dateStringFormat = format;
    }

    /**
     * The formatter is built lazily on a thread's first use. The thread then keeps it for later
     * calls.
     */
    private DateFormat getDateFormat() {
        SimpleDateFormat dateFormat = THREAD_LOCAL.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(dateStringFormat);
            THREAD_LOCAL.set(dateFormat);
        }
        return dateFormat;
    }

    @Override
    protected String convertToString(final Object obj) {
        String result = null;
        // A null date gives null here. StringBuilder.append still writes it as "null" in
        // getAsString.
        if (obj != null) {
            result = getDateFormat().format((Date) obj);
        }
        return result;
    }

    @Override
    protected Object convertFromString(final String str) {
        Object result = null;
        if (isStringConvertable(str)) {
            try {
                result = getDateFormat().parse(str);
            } catch (ParseException ex) {
                LOG.error("Failed to parse date string " + str, ex);
                // A parse failure becomes IllegalArgumentException, and the cause is not attached.
                throw new IllegalArgumentException("Failed to parse date string " + str);
            }
        }
        return result;
    }
}
