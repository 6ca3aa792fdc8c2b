package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting float values
 * to and from a string.
 * 
 */
public final class FloatConversionHandler extends AbstractFloatConversionHandler
    implements ConversionHandler {
    
    public FloatConversionHandler(){
        // Registered under float.class, separate from the Float wrapper key.
        super(float.class);
    }
}
