/*
 * Listener that logs each OnPropertyAccessed event as one info line per comma-separated property
 * name and remembers that event. getLastEvent hands it back once and clears it, so a second call
 * with no new event in between returns null. Other event types are ignored and leave the stored
 * event untouched.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.event.OnPropertyAccessed;

import org.apache.log4j.Logger;

public final class PropertyAccessedLogger implements Listener {
    private static final Logger LOG = Logger.getLogger(PropertyAccessedLogger.class);

    private Event lastEvent;

    public Event getLastEvent() {
        Event result = lastEvent;
        lastEvent = null;
        return result;
    }

    @Override
    public void onEvent(Event event) {
        LOG.trace("Recvd event");
        if (event instanceof OnPropertyAccessed) {
            OnPropertyAccessed evt = (OnPropertyAccessed) event;
            // data for PropertyAccessed is the comma separated list of accessed property names
            String[] propertyName = evt.getData().split(",");
            LOG.info("Event changes {");
            for (String name : propertyName) {
                LOG.info("    Property " + name + " has been accessed ");
            }
            LOG.info("}");
            lastEvent = evt;
        }
    }

}
