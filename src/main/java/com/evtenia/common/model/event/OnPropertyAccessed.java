/*
 * Event whose source is a model object and whose data is the name of the property that was
 * accessed, built on the shared AbstractEvent base.
 */
package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelObject;

/**
 * This event is fired when a {@link ModelObject} accessed.
 *
 */
public class OnPropertyAccessed extends AbstractEvent<ModelObject, String> implements Event<ModelObject, String> {

    public OnPropertyAccessed(final ModelObject model, final String propertyAccessed) {
        super(model, propertyAccessed);
    }
}
