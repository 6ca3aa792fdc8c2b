package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting int values
 * to and from a string.
 * 
 */
public final class IntConversionHandler extends AbstractIntConversionHandler
    implements ConversionHandler {
    
    public IntConversionHandler(){
        // Registered under int.class, separate from the Integer wrapper key.
        super(int.class);
    }
}
