/*
 * Reads and writes one reflected field of a given object, routing every operation through the
 * shared converter so that string forms are converted to and from the field's value.
 */
package com.evtenia.common.model.impl.dataaccessor;

import com.evtenia.common.conversion.ConverterTool;

import java.lang.reflect.Field;

public final class FieldAccessor implements DataAccessor {
    /**
     * Static, so every accessor shares the one instance returned by getInstance.
     */
    private static final ConverterTool DC = ConverterTool.getInstance();

    private Object parentObject;
    private Field childField;

    public FieldAccessor(Object parentObj, Field childFld) {
        parentObject = parentObj;
        childField = childFld;
    }

    @Override
    public void set(Object propertyValue) {
        DC.set(childField, parentObject, propertyValue);
    }

    @Override
    public void setFromString(final String propertyValue) {
        DC.setFromString(childField, parentObject, propertyValue);
    }

    @Override
    public Object get() {
        return DC.get(childField, parentObject);
    }

    @Override
    public String getAsString() {
        return DC.getAsString(childField, parentObject);
    }
}
