/*
 * Turns a comma-separated string into a list of strings and stores it in a field. ConverterTool
 * registers it under List, and its lookup matches exact types, so only fields or accessors
 * declared as List reach it.
 */
package com.evtenia.common.conversion.converters;

import com.evtenia.common.conversion.ConversionHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Conversion handler for generic list. This converter will simply take a
 * comma-separated list of items and add them to a list.
 * 
 */
public final class ListConversionHandler extends AbstractConversionHandler
    implements ConversionHandler {

    private static final Logger LOG = Logger.getLogger(ListConversionHandler.class);
    
    /**
     * Standard constructor.
     */
    public ListConversionHandler(){
        super(List.class);
    }

    @Override
    public void setFromString(final Field fld, final Object instance, final String value){
        try {
            Class cls = fld.getType();
            // True when the field's type is ArrayList or a supertype such as List or Object.
            // Pieces are not trimmed, so "a, b" becomes ["a", " b"].
            if (cls.isInstance(new ArrayList<>())){
                String[] values = value.split(",");
                List<String> strList = new ArrayList<>(values.length);
                strList.addAll(Arrays.asList(values));
                fld.set(instance, strList);
            }
            else {
                // Other field types receive the raw string. A type that cannot hold a String makes
                // set throw, which the catch below reports.
                fld.set(instance, value);
            }
        } catch (Exception ex) {
            LOG.error("Failed to set field", ex);
            throw new IllegalArgumentException("Parameters don't function in this combination");
        }
    }
    
    @Override
    protected Object convertFromString(String str){
        // The inherited setter-method and list-index paths call this method, so they end in this
        // exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
