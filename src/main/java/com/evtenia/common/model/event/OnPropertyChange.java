package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelObject;

/**
 * This event is fired when property of the source model changes
 *
 */
public final class OnPropertyChange extends AbstractEvent<ModelObject, String> implements Event<ModelObject, String> {

    public OnPropertyChange(final ModelObject model, final String propertyChanged) {
        // The data is the changed property name, e.g. "filter" when
        // AbstractFilterableList.setFilter replaces its filter.
        super(model, propertyChanged);
    }
}
