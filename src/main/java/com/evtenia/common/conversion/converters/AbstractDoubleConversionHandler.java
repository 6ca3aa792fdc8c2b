package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;
import com.evtenia.common.conversion.NumberParserTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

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
     * Output formatter for turning double values into strings, one per thread because
     * DecimalFormat is not thread-safe. The root locale keeps '.' as the decimal separator.
     */
    private static final ThreadLocal<DecimalFormat> FORMATTER = ThreadLocal.withInitial(
            () -> new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.ROOT)));
    
    public AbstractDoubleConversionHandler(Class clazz){
        super(clazz);
    }

    @Override
    protected String convertToString(final Object obj){
        // Assumes a Double. Null and NaN, the value that "null" reads back as, give "null".
        Double dblNo = (Double)obj;
        return (dblNo == null || dblNo.isNaN()) ? super.convertToString(null)
                : (FORMATTER.get().format(dblNo.doubleValue()));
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
