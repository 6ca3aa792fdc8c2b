package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base class for conversion handlers. This class provides generic implementations for all
 * of the implementation of the ConversionHandler interface. The class can be used as a
 * base class for all handler implementations.
 * 
 */
public abstract class AbstractConversionHandler implements ConversionHandler {
    
    private static final Logger LOG = Logger.getLogger(AbstractConversionHandler.class);

    /**
     * A type used to descrive the Java class associated with this handler.
     */
    private final Class conversionClass;
    
    /**
     * Public constructor. All handler classes must provide a type for their
     * associated handler, so that it can be registered with the ConverterTool.
     * @param clazz The class description for this handler.
     */
    public AbstractConversionHandler(Class clazz){
        // ConverterTool uses this class as the registry key for the handler.
        conversionClass = clazz;
    }

    @Override
    public Class getConversionClass(){
        return conversionClass;
    }

    @Override
    public void setFromString(final Field fld, final Object instance, final String value){
        try {
            Class cls = fld.getType();
            if (cls.isArray()){
                // Array values are split on commas without trimming, and each piece is converted
                // on its own. The array built has the component type of the field's declared
                // array type, so double[] and Double[] fields alike can hold it.
                String[] values = value.split(",");
                Object longValues = Array.newInstance(cls.getComponentType(), values.length);
                for (int idx=0; idx<values.length; idx++){
                    Array.set(longValues, idx, convertFromString(values[idx]));
                }
                fld.set(instance, longValues);
            }
            else {
                // Null, empty or "null" input is handled by convertFromString, which returns the
                // subclass default.
                fld.set(instance, (convertFromString(value)));
            }
        } catch (Exception ex) {
            LOG.error("Failed to set field", ex);
            // All failures, conversion errors included, are rethrown as IllegalArgumentException
            // with the cause kept.
            throw new IllegalArgumentException("Parameters don't function in this combination",ex);
        }
    }
    
    @Override
    public void setFromString(final Method fld, final Object instance, final String value){
        try {
            Class cls = fld.getParameterTypes()[0];
            if (cls.isArray()){
                // The value is split on commas in the same way as the field version, and the array
                // is passed as the setter's single argument.
                String[] values = value.split(",");
                Object longValues = Array.newInstance(cls.getComponentType(), values.length);
                for (int idx=0; idx<values.length; idx++){
                    Array.set(longValues, idx, convertFromString(values[idx]));
                }
                fld.invoke(instance, longValues);
            }
            else {
                fld.invoke(instance, (convertFromString(value)));
            }
        } catch (Exception ex) {
            LOG.error("Failed to set field", ex);
            throw new IllegalArgumentException("Parameters don't function in this combination", ex);
        }
    }

    @Override
    public void setFromString(final List list, final int index, final String value) {
        Object objValue = convertFromString(value);
        // Replaces an existing element. The index must satisfy 0 <= index < size, otherwise
        // IndexOutOfBoundsException is thrown.
        list.set(index, objValue);
    }
    
    @Override
    public String getAsString(final Field fld, final Object instance){
        StringBuilder result = new StringBuilder();
        try {
            Class cls = fld.getType();
            if (cls.isArray()){
                // Elements are joined with bare commas, matching the split in setFromString. An
                // element whose text holds a comma will not split back to the same values.
                Object items = fld.get(instance);
                for (int idx=0; idx<Array.getLength(items); idx++){
                    if (idx>0){
                        result.append(",");
                    }
                    result.append(convertToString(Array.get(items, idx)));
                }
            }
            else {
                result.append(convertToString(fld.get(instance)));
            }            
        } catch (Exception ex) {
            // A failure, such as a null array, is rethrown rather than returning partial text.
            LOG.error("Failed to get field as String", ex);
            throw new IllegalArgumentException("Parameters don't function in this combination", ex);
        }
        return result.toString();
    }

    @Override
    public String getAsString(final Method fld, final Object instance){
        StringBuilder result = new StringBuilder();
        try {
            Class cls = fld.getReturnType();
            if (cls.isArray()){
                Object items = fld.invoke(instance);
                for (int idx=0; idx<Array.getLength(items); idx++){
                    if (idx>0){
                        result.append(",");
                    }
                    result.append(convertToString(Array.get(items, idx)));
                }
            }
            else {
                result.append(convertToString(fld.invoke(instance)));
            }            
        } catch (Exception ex) {
            LOG.error("Failed to get field as String", ex);
            throw new IllegalArgumentException("Parameters don't function in this combination", ex);
        }
        return result.toString();
    }

    @Override
    public String getAsString(final List list, final int index){
        StringBuilder sb = new StringBuilder();
        sb.append(convertToString(list.get(index)));
        return sb.toString();
    }

    /**
     * Determine if the string contains content potentially differebt from
     * the null test.
     * @param str The string to be converted.
     * @return True if the string contains a value other than null, "" or "null"; otherwise false.
     */
    protected final boolean isStringConvertable(final String str){
        // The literal "null" counts as no value, matching convertToString's output for null.
        // Writing a string back therefore yields the subclass default.
        boolean result = (str != null && !str.isEmpty() && !str.equals("null")) ? true : false;
        return result;
    }
    
    /**
     * Convert the data value in an object to a string representation. This default
     * implementation simply calls the default toString() method of the inout object.
     * This method may be overridden by subclasses.
     * @param obj The object to be converted.
     * @return A string representation of the object.
     */
    protected String convertToString(final Object obj){
        // Null is rendered as the literal text "null".
        return (obj == null) ? "null" : obj.toString();
    }
    
    /**
     * Convert a string to a Java object of the type represented by the handler's
     * conversion class.  
     * @param str The string to convert.
     * @return A Java object of the handler's type.
     */
    protected abstract Object convertFromString(String str);
}
