package com.evtenia.common.model;

import com.evtenia.common.event.Listenable;

import java.io.Serializable;

/**
 * A model object should contain a list of all of its properties along with the
 * correct set and gets for those properties.
 *
 */
public interface ModelObject extends Listenable, Serializable {

    /**
     * This method sets a property according to the propertyName
     *
     * @param propertyName
     * @param value
     */
    void set(String propertyName, Object value);

    /**
     * This method sets properties according to the propertyNames
     *
     * @param propertyNames
     * @param values
     */
    void set(String[] propertyNames, Object[] values);

    /**
     * This method sets a property according to the propertyName
     *
     * @param propertyName
     * @param value
     */
    void setFromString(String propertyName, String value);

    /**
     * This method sets properties according to the propertyNames
     *
     * @param propertyNames
     * @param values
     */
    void setFromString(String[] propertyNames, String[] values);

    /**
     * This method gets the Object of the property for the given property name
     *
     * @param propertyName
     * @return Object of the property for the given property name
     */
    Object get(String propertyName);

    /**
     * This method gets the String value of the property for the given property
     * name
     *
     * @param propertyName
     * @return String value of the property for the given property name
     */
    String getAsString(String propertyName);

    String resolveIndexFor(final String propertyName);

    /**
     * Puts the model in its disposal state; OnModelDispose is the event defined for that state.
     */
    void dispose();

    /**
     * Compares against another model. AbstractFilterableList does not use this: it uses equals to
     * tell its filter apart from its items.
     */
    boolean isSame(ModelObject other);
}
