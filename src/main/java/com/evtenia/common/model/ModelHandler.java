package com.evtenia.common.model;

/**
 * This is a generic set and get defined by Object including indexable types and
 * nested objects.
 *
 */
public interface ModelHandler {

    /**
     * This method sets a property according to the propertyName
     *
     * @param propertyName
     * @param value
     */
    void set(ModelObject model, String propertyName, Object value);

    /**
     * This method sets properties according to the propertyNames
     *
     * @param propertyNames
     * @param values
     */
    void set(ModelObject model, String[] propertyNames, Object[] values);

    /**
     * This method sets a property according to the propertyName
     *
     * @param propertyName
     * @param value
     */
    void setFromString(ModelObject model, String propertyName, String value);

    /**
     * This method sets properties according to the propertyNames
     *
     * @param propertyNames
     * @param values
     */
    void setFromString(ModelObject model, String[] propertyNames, String[] values);

    /**
     * This method gets the Object of the property for the given name
     *
     * @param propertyName
     * @return Object of the property for the given name
     */
    Object get(ModelObject model, String propertyName);

    /**
     * This method gets the String value of the property for the given name
     *
     * @param propertyName
     * @return String value of the property for the given name
     */
    String getAsString(ModelObject model, String propertyName);
}
