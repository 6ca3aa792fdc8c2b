/*
 * Base for event sources that forward listener calls to a replaceable EventHandler. Until a
 * handler is set, listeners go to one no-op handler shared by all instances, and replacing the
 * handler does not move existing listeners to the new one.
 */
package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.EventHandler;
import com.evtenia.common.event.Listenable;
import com.evtenia.common.event.Listener;

/**
 * @param <E>
 *                type of Event
 */
public abstract class AbstractListenable<E extends Event<?, ?>> implements Listenable<E> {

    private static final NullEventHandler NULL_HANDLER = new NullEventHandler();
    /**The Event Handler */
    private transient EventHandler eventHandler = NULL_HANDLER;

    /**
     * Returns the EventHandler.
     * 
     * {@inheritDoc}
     */
    public final EventHandler getEventHandler() {
        EventHandler result = eventHandler;
        // The field is transient, so it is null after deserialization, and callers then get the
        // shared no-op handler.
        if (result == null) {
            result = NULL_HANDLER;
        }
        return result;
    }

    /**
     * Sets the EventHandler
     * 
     * {@inheritDoc}
     */
    public final void setEventHandler(EventHandler handler) {
        if (handler == null) {
            eventHandler = NULL_HANDLER;
        } else {
            eventHandler = handler;
            // A supplied handler is started at once, while null resets to the no-op handler.
            eventHandler.startHandler();
        }
    }

    public final void addListener(Listener<E> listener) {
        getEventHandler().addListener(listener);
    }

    public final void removeListener(Listener<E> listener) {
        if (eventHandler != null) {
            eventHandler.removeListener(listener);
        }
    }

    public final void removeAllListeners() {
        if (eventHandler != null) {
            eventHandler.removeAllListeners();
        }
    }

}
