package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelObject;

/**
 * This event is fired when a {@link ModelObject} is put in a disposal state.
 *
 */
public class OnModelDispose extends AbstractEvent<ModelObject, Long> implements Event<ModelObject, Long> {

    public OnModelDispose(final ModelObject source) {
        // The Long data is always 0; only the source model carries meaning.
        super(source, new Long(0));
    }
}
