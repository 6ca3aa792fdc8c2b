package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelList;

import org.apache.log4j.Logger;

/**
 * This event is fired when the status of any {@link ModelObject} in a
 * {@link ModelList} list is changed.
 * <p>
 *
 */
public class OnListDataChanged extends AbstractEvent<ModelList, OnPropertyChange> implements Event<ModelList, OnPropertyChange> {

    private static final Logger LOG = Logger.getLogger(OnListDataChanged.class);

    /**
     * The data is the item's own OnPropertyChange, so listeners get both the changed model and the
     * property name.
     */
    public OnListDataChanged(final ModelList eventSource, final OnPropertyChange eventData) {
        super(eventSource, eventData);
    }
}
