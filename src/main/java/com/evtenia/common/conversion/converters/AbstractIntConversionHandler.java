package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;
import com.evtenia.common.conversion.NumberParserTool;

/**
 * Base class for all int value conversion handlers. This class provides generic
 * implementations for converting int values from their string 
 * representations. The class can be used as a base class for all Java int 
 * conversion handler implementations.
 * 
 */
public abstract class AbstractIntConversionHandler extends AbstractConversionHandler
    implements ConversionHandler {

    public AbstractIntConversionHandler(Class clazz){
        super(clazz);
    }

   @Override
    protected Object convertFromString(final String str){
        // Null, empty or "null" input gives 0. Fractions truncate and suffixes apply: "7.9" gives
        // 7, "2k" gives 2000.
        int value = 0;
        if (isStringConvertable(str)){
            value = NumberParserTool.parseInt(str);        
        }
        return value;        
    }
}
