package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;
import com.evtenia.common.conversion.NumberParserTool;

/**
 * Base class for all long value conversion handlers. This class provides generic
 * implementations for converting long values from their string 
 * representations. The class can be used as a base class for all Java long 
 * conversion handler implementations.
 * 
 */
public abstract class AbstractLongConversionHandler extends AbstractConversionHandler
        implements ConversionHandler {

    public AbstractLongConversionHandler(final Class clazz) {
        super(clazz);
    }

    @Override
    protected Object convertFromString(final String str) {
        // Null, empty or "null" input gives 0L. Fractions truncate and suffixes apply: "1.5b"
        // gives 1500000000.
        long value = 0L;
        if (isStringConvertable(str)) {
            value = NumberParserTool.parseLong(str);
        }
        return value;
    }
}
