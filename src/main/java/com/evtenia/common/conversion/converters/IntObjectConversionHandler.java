package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting Integer objects
 * to and from a string.
 * 
 */
public class IntObjectConversionHandler extends AbstractIntConversionHandler
    implements ConversionHandler {
    
    public IntObjectConversionHandler(){
        // Registered under Integer.class. Parsing is the same as for the primitive int handler.
        super(Integer.class);
    }
}
