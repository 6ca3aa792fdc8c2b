package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;
import com.evtenia.common.conversion.NumberParserTool;

import java.text.DecimalFormat;

/**
 * Base class for all double value conversion handlers. This class provides generic
 * implementations for converting double values to and from their string 
 * representations. The class can be used as a base class for all Java double 
 * conversion handler implementations.
 * 
 */
public abstract class AbstractDoubleConversionHandler extends AbstractConversionHandler
    implements ConversionHandler {

    /**
     * Output formatter for turning double values into strings.
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("0.00000000");
    
    public AbstractDoubleConversionHandler(Class clazz){
        super(clazz);
    }

    @Override
    protected String convertToString(final Object obj){
        // Assumes a Double. A null value throws NullPointerException here instead of giving
        // "null".
        Double dblNo = (Double)obj;
        return (FORMATTER.format(dblNo.doubleValue()));
    }

    @Override
    protected Object convertFromString(final String str){
        // Null, empty or "null" input gives NaN, not 0.
        double value = Double.NaN;
        if (isStringConvertable(str)){
            value = NumberParserTool.parseDouble(str);        
        }
        return value;        
    }
}
