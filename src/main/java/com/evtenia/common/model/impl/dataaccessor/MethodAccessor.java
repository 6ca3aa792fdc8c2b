/*
 * Reads a property through a getter method and writes it through a separate setter method on one
 * object, routing each call through the shared converter, which also handles the string forms.
 */
package com.evtenia.common.model.impl.dataaccessor;

import com.evtenia.common.conversion.ConverterTool;

import java.lang.reflect.Method;

public final class MethodAccessor implements DataAccessor {
    private static final ConverterTool DC = ConverterTool.getInstance();

    private Object parentObject;
    private Method getterMethod;
    private Method setterMethod;

    public MethodAccessor(Object parentObj, Method childGetterMethod, Method childSetterMethod) {
        parentObject = parentObj;
        getterMethod = childGetterMethod;
        setterMethod = childSetterMethod;
    }

    @Override
    public void set(Object propertyValue) {
        // Writes never touch the getter and reads never touch the setter, so each direction
        // depends on only one of the two methods.
        DC.set(setterMethod, parentObject, propertyValue);
    }

    @Override
    public void setFromString(final String propertyValue) {
        DC.setFromString(setterMethod, parentObject, propertyValue);
    }

    @Override
    public Object get() {
        return DC.get(getterMethod, parentObject);
    }

    @Override
    public String getAsString() {
        return DC.getAsString(getterMethod, parentObject);
    }
}
