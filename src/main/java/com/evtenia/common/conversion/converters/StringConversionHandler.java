package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

import org.apache.log4j.Logger;

/**
 * Perform conversions on String values. This is actuall a no-operation conversion,
 * since the source and target data types are alreay Strings. The method will still
 * be created, however.
 * 
 */
public final class StringConversionHandler extends AbstractConversionHandler
        implements ConversionHandler {
    
    private static final Logger LOG = Logger.getLogger(StringConversionHandler.class);

    public StringConversionHandler() {
        super(String.class);
    }
    
    @Override
    protected Object convertFromString(String str) {
        // Returns the input unchanged, including null and the literal "null". isStringConvertable
        // is not applied.
        return str;
    }
}
