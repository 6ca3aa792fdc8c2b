package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelList;

/**
 * This event is fired when a new {@link ModelObject} is aded to a
 * {@link ModelList}. The Long data will return the id of the item.
 *
 */
public class OnListItemAdded extends AbstractEvent<ModelList, Long> implements Event<ModelList, Long> {

    /**
     * Only the id is carried; listeners can fetch the item through ModelList.getItem(id).
     */
    public OnListItemAdded(final ModelList list, final Long id) {
        super(list, id);
    }
}
