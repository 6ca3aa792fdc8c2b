package com.evtenia.common.model.impl.dataaccessor;

/**
 ***********************************************************************
 * The data accessor provides a simple interface for retrieving and
 * setting data.
 * 
 ***********************************************************************
 */
public interface DataAccessor {
    /**
     * Each implementation binds one slot; set and get pass objects, while the string variants pass
     * text.
     */
    void set(Object propertyValue);

    void setFromString(String propertyValue);

    Object get();

    String getAsString();
}
