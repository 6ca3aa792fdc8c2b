package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting Float objects
 * to and from a string.
 * 
 */
public class FloatObjectConversionHandler extends AbstractFloatConversionHandler
    implements ConversionHandler {
    
    public FloatObjectConversionHandler(){
        // Registered under Float.class. Parsing is the same as for the primitive float handler.
        super(Float.class);
    }
}
