package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting boolean values
 * to and from a string. This implementation will handle values that are true
 * and false in any case.
 * 
 */
public final class BooleanConversionHandler extends AbstractConversionHandler
        implements ConversionHandler {

    public BooleanConversionHandler() {
        // Only primitive boolean is registered, so Boolean wrapper members have no handler.
        super(boolean.class);
    }

    @Override
    protected Object convertFromString(final String str) {
        boolean value = false;
        if (isStringConvertable(str)) {
            // parseBoolean is true only for "true" in any case. Other text such as "yes" or "1"
            // gives false.
            value = Boolean.parseBoolean(str);
        }
        return value;
    }
}
