package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;
import com.evtenia.common.conversion.NumberParserTool;

/**
 * Base class for all float value conversion handlers. This class provides generic
 * implementations for converting float values from their string 
 * representations. The class can be used as a base class for all Java float 
 * conversion handler implementations.
 * 
 */
public abstract class AbstractFloatConversionHandler extends AbstractConversionHandler
    implements ConversionHandler {

    public AbstractFloatConversionHandler(Class clazz){
        super(clazz);
    }

   @Override
    protected Object convertFromString(final String str){
        // Null, empty or "null" input gives Float.NaN. Output uses the inherited toString, so 1.5f
        // is written as "1.5".
        float value = Float.NaN;
        if (isStringConvertable(str)){
            value = NumberParserTool.parseFloat(str);        
        }
        return value;        
    }
}
