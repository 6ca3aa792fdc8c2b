package com.evtenia.common.model;

/**
 * A list that can be filtered.
 *
 */
public interface FilterableModelList<L extends ModelObject, F extends ModelFilter> extends ModelList<L> {

    /**
     * @return the filter for this list.
     */
    F getFilter();

    /**
     * set the filter.
     */
    void setFilter(F filter);
}
