package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;

import org.apache.log4j.Logger;

/**
 * Simple test Listner to log the information about an event as it happens.
 *
 */
public final class EventLogger implements Listener {

    /**
     * Logs at info level, so nothing shows when the logger is set above info.
     */
    private static final Logger LOG = Logger.getLogger(EventLogger.class);

    /**The last Event*/
    private Event lastEvent;

    /**
     * {@inheritDoc}
     */
    public void onEvent(final Event event) {
        // Stored before logging, so getLastEvent reflects this event even if a log line throws.
        this.lastEvent = event;
        LOG.info("---------------------------------------------------------------");
        LOG.info(" Event Type :" + event.getClass().getName());
        LOG.info(" Event Source: " + event.getSource().toString());
        // Events with no data log their data as null.
        LOG.info(" Event Data: " + event.getData());
        LOG.info("---------------------------------------------------------------");
    }

    /**
     * Returns the lastEvent.
     * 
     * @return the lastEvent
     */
    public Event getLastEvent() {
        return this.lastEvent;
    }

}
