/*
 * Exposes one named property of a model object as a value by forwarding each call, with the
 * property name, to the model object's own get and set methods.
 */
package com.evtenia.common.model.impl.dataaccessor;

import com.evtenia.common.model.ModelObject;

public final class ModelAccessor implements DataAccessor {
    private ModelObject modelObject;
    private String propertyName;

    public ModelAccessor(ModelObject modelObj, String propName) {
        modelObject = modelObj;
        propertyName = propName;
    }

    @Override
    public void set(Object propertyValue) {
        modelObject.set(propertyName, propertyValue);
    }

    @Override
    public void setFromString(String propertyValue) {
        modelObject.setFromString(propertyName, propertyValue);
    }

    @Override
    public Object get() {
        if (modelObject != null) {
            return modelObject.get(propertyName);
        } else {
            return null;
        }
    }

    @Override
    public String getAsString() {
        if (modelObject != null) {
            return modelObject.getAsString(propertyName);
        } else {
            // With no model object this returns the text "null", not a null reference as get does.
            return "null";
        }
    }

}
