package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * The Java data conversion handler class that handles converting Calendar values
 * to and from a string.
 * 
 */
public final class CalendarConversionHandler extends AbstractConversionHandler
        implements ConversionHandler {
    
    private static final Logger LOG = Logger.getLogger(CalendarConversionHandler.class);
    /**
     * The format used to convert calendar dates to and from strings, one formatter per thread
     * because SimpleDateFormat is not thread-safe.
     */
    private final ThreadLocal<SimpleDateFormat> dateFormat;
 
    /**
     * Public constructor. All handler classes must provide a type for their
     * associated handler, so that it can be registered with the ConverterTool.
     */
    public CalendarConversionHandler() {
        super(Calendar.class);
        // Day first, slash-separated, 24-hour clock. Each thread gets its own formatter.
        dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"));
    }

    @Override 
    protected String convertToString(final Object obj){
        // Assumes a Calendar. A null value throws NullPointerException.
        Calendar cal = (Calendar)obj;
        return(dateFormat.get().format(cal.getTime()));
    }

    @Override
    protected Object convertFromString(final String str) {
        Object result = null;
        if (isStringConvertable(str)){
            try {
                // The new Calendar uses the default time zone and locale. The parsed time is also
                // read in the default zone.
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat.get().parse(str));
                result = cal;
            } catch (Exception ex) {
                LOG.error("Failed to parse date string "+str,ex);
                // Every failure becomes IllegalArgumentException, and the original cause is not
                // attached.
                throw new IllegalArgumentException("Failed to parse date string "+str);
            }
        }
        return result;
    }
}
