package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;

/**
 * A blocking EventHandler implementation. Notifies all listeners in the current thread.
 *
 */
public final class BlockingEventHandler extends AbstractEventHandler {

    /**
     * Constructor
     */
    public BlockingEventHandler() {
        // Delivers as soon as it is constructed; no start call is needed.
        setStarted(true);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public void fireEvent(final Event event) {
        if (isStarted() && getListeners() != null) {
            // Listeners run in registration order; an exception from one skips the rest and
            // reaches the caller of fireEvent.
            for (Listener listener : getListeners()) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Stops notification of the event listeners.
     */
    public void stopHandler() {
        setStarted(false);
    }

    /**
     * Starts the notification of event listeners.
     */
    public void startHandler() {
        setStarted(true);
    }

}
