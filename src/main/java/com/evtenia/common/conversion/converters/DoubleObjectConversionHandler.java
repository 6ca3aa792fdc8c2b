package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting Double objects
 * to and from a string representation. This implementation will handle numbers in any
 * common numeric format.
 * 
 */
public class DoubleObjectConversionHandler extends AbstractDoubleConversionHandler
    implements ConversionHandler {
    
    public DoubleObjectConversionHandler(){
        // Registered under Double.class. It shares parsing and eight-digit output with the
        // primitive handler.
        super(Double.class);
    }
}
