package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;

/**
 * A null EventHandler.
 *
 */
public final class NullEventHandler extends AbstractEventHandler {

    /**
     * Listeners can still be added and removed, but fireEvent never notifies them.
     */
    public NullEventHandler() {
    }

    public void fireEvent(Event event) {
    }

    /**
     * Take a noop action.
     */
    public void stopHandler() {
    }

    /**
     * Take a noop action.
     */
    public void startHandler() {
    }

}
