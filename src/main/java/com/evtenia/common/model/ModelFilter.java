package com.evtenia.common.model;

/**
 * This is the interface definition for a filter that can be applied to a list.
 * The resulting model list will contain only those model objects that satisfied
 * the filter criteria.
 *
 */
public interface ModelFilter extends ModelObject {

    /**
     * @param model
     * @return true if the given model object matches the filter, false
     * otherwise.
     */
    boolean matches(ModelObject model);
}
