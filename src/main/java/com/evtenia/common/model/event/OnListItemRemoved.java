package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.model.ModelObject;

/**
 * This event is fired when a {@link ModelObject} is removed from a
 * {@link ModelList}.
 *
 */
public class OnListItemRemoved extends AbstractEvent<ModelList, ModelObject> implements Event<ModelList, ModelObject> {

    /**
     * Carries the removed item itself, since it can no longer be looked up in the list.
     */
    public OnListItemRemoved(final ModelList list, final ModelObject item) {
        super(list, item);
    }
}
