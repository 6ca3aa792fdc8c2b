package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting Long objects
 * to and from a string.
 * 
 */
public class LongObjectConversionHandler extends AbstractLongConversionHandler
    implements ConversionHandler {
    
    public LongObjectConversionHandler(){
        // Registered under Long.class. Parsing is the same as for the primitive long handler.
        super(Long.class);
    }
}
