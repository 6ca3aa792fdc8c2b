/*
 * Keeps the listener list and the started flag for handler subclasses, which supply fireEvent,
 * startHandler and stopHandler. The list stays null until the first add or a setListeners call, so
 * readers must check for null.
 */
package com.evtenia.common.event.impl;

import com.evtenia.common.event.EventHandler;
import com.evtenia.common.event.Listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractEventHandler implements EventHandler {

    /**Contains the list of Listeners*/
    private List<Listener> listeners;
    /**
     * Volatile so a change made on one thread is seen by another thread reading isStarted.
     */
    private volatile boolean started;

    public final List<Listener> getListeners() {
        return listeners;
    }

    public final void setListeners(List<Listener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Synchronized, so concurrent first adds share one list and no listener is added twice.
     */
    public final synchronized void addListener(Listener listener) {
        if (listener != null) {
            if (listeners == null) {
                // A CopyOnWriteArrayList lets subclasses iterate while listeners are added or
                // removed concurrently.
                listeners = new CopyOnWriteArrayList<Listener>();
            }
            // A listener equal to one already present is skipped, so it is never registered twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void removeListener(Listener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public final boolean isStarted() {
        return started;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
}
