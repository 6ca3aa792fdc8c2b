package com.evtenia.common.model;

import java.util.List;

/**
 * This is the interface definition for faking a list of {@link ModelObject}s.
 * Events specific to lists will be fired including OnListItemAdded and
 * OnListItemRemoved.
 *
 */
public interface ModelList<T extends ModelObject> extends ModelObject {

    List<T> getItems();

    void setItems(List<T> items);

    void addItem(final T item);

    /**
     * Looks an item up by its Long id, the same value OnListItemAdded carries as its data.
     */
    T getItem(final Long id);

    void removeItem(final T item);

    void removeAll();
}
