/*
 * Listener that logs each OnPropertyChange event and remembers it. The event data is split on
 * commas, and each named property's current value is read back from the source model. getLastEvent
 * returns the stored event once and then clears it.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnPropertyChange;

import org.apache.log4j.Logger;

public final class PropertyChangeLogger implements Listener {

    private static final Logger LOG = Logger.getLogger(PropertyChangeLogger.class);

    private Event lastEvent;

    public Event getLastEvent() {
        Event result = lastEvent;
        lastEvent = null;
        return result;
    }

    @Override
    public void onEvent(Event event) {
        LOG.trace("Recvd event");
        if (event instanceof OnPropertyChange) {
            OnPropertyChange evt = (OnPropertyChange) event;
            ModelObject obj = evt.getSource();
            String[] propertyName = evt.getData().split(",");
            LOG.info("Event changes {");
            for (String name : propertyName) {
                // The value is read through getAsString on the model, which goes through its
                // handler; the reflection handler fires OnPropertyAccessed on that same model for
                // every name logged.
                LOG.info("    Property " + name + " is " + obj.getAsString(name.trim()));
            }
            LOG.info("}");
            lastEvent = evt;
        }
    }

}
