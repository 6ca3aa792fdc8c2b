package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

/**
 * The Java data conversion handler class that handles converting doubles
 * to and from a string. This implementation will handle numbers in any
 * common numeric format.
 * 
 */
public final class DoubleConversionHandler extends AbstractDoubleConversionHandler
    implements ConversionHandler {
    
    public DoubleConversionHandler(){
        // Registered under double.class. The Double wrapper needs its own handler because lookup
        // is by exact class.
        super(double.class);
    }
}
