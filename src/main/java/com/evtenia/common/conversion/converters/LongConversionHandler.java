package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting long values
 * to and from a string.
 * 
 */
public final class LongConversionHandler extends AbstractLongConversionHandler
    implements ConversionHandler {
    
    public LongConversionHandler(){
        // Registered under long.class, separate from the Long wrapper key.
        super(long.class);
    }
}
