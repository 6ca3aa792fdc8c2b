package com.evtenia.common.model.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.model.ModelList;

import org.apache.log4j.Logger;

/**
 * This event is fired when the contents of a {@link ModelList} are out of
 * date.
 *
 */
public class OnListOutOfDate extends AbstractEvent<ModelList, Long> implements Event<ModelList, Long> {

    private static final Logger LOG = Logger.getLogger(OnListOutOfDate.class);

    public OnListOutOfDate(final ModelList list) {
        // The Long data is always 0; only the source list matters, marking its contents as stale.
        super(list, new Long(0));
    }
}
