package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 *  A non-blocking EventHandler implementation. Fires the event to the interested listeners using a 
 *  separate dedicated thread. Before the notifications are started, the events are buffered in a 
 *  <code>LinkedBlockingQueue</code>.
 *
 */
public final class NonBlockingEventHandler extends AbstractEventHandler {

    private static final Logger LOG = Logger.getLogger(NonBlockingEventHandler.class);

    /**
     * Queue of events to send.
     */
    private LinkedBlockingQueue<Event> events;

    private _Notifier notifier;

    /**
     * Constructor
     */
    public NonBlockingEventHandler() {
        // Each handler starts its own notifier thread on construction.
        startHandler();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public void fireEvent(final Event event) {
        // Events fired while stopped or before any listener is added are dropped, not queued.
        if (isStarted() && getListeners() != null) {
            if (events == null) {
                this.events = new LinkedBlockingQueue<Event>();
                this.notifier = new _Notifier();
                this.notifier.start();
            }
            if (LOG.isTraceEnabled()) {
                LOG.trace("Adding to the " + event + " to the event que.");
            }
            // Returns at once; listeners are called later on the notifier thread in queue order.
            this.events.add(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void stopHandler() {
        LOG.debug("Stopping handler.");
        if (isStarted()) {
            setStarted(false);
            if (this.notifier != null) {
                // The interrupt ends the notifier's blocking take, which ends its loop.
                this.notifier.interrupt();
            }
            this.notifier = null;
            // Events still queued are discarded, not delivered on a later start.
            this.events.clear();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void startHandler() {
        LOG.debug("Starting handler.");
        if (!isStarted()) {
            // The queue survives a stop, so a restart reuses it with a fresh notifier thread.
            if (this.events == null) {
                this.events = new LinkedBlockingQueue<Event>();
            }
            this.notifier = new _Notifier();
            this.notifier.start();
            setStarted(true);
        }
    }

    /**
     * Notifies all listeners using a seperate thread.
     */
    class _Notifier extends Thread {
        @SuppressWarnings("unchecked")
        public void run() {
            LOG.debug("Starting event notifier");
            try {
                while (true) {
                    // Blocks until an event is queued; an interrupt ends the loop.
                    Event event = events.take();
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("Processing " + event + " from the que");
                    }
                    if (event != null && getListeners() != null) {
                        // The listener list is read per event, so changes apply from the next
                        // event. A listener that throws is logged, and delivery goes on.
                        for (Listener listener : getListeners()) {
                            try {
                                listener.onEvent(event);
                            } catch (RuntimeException ex) {
                                LOG.error("Listener failed on " + event, ex);
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                LOG.warn("Notifier stopped");
            }
        }

    }
}
