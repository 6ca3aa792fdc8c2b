package com.evtenia.common.event.impl;

import com.evtenia.common.event.Event;

import java.io.Serializable;

public abstract class AbstractEvent<S, D extends Serializable> implements Event<S, D> {

    /**
     * Transient, so the source is not serialized; a deserialized event returns null from
     * getSource.
     */
    private transient S source;
    private D data;

    /**
     * the constructor
     * 
     * @param eventSource the object that generates the event
     * @throws IllegalArgumentException if eventSource is null
     */
    public AbstractEvent(S eventSource) {
        // Rejected here so getSource never returns null on a constructed event.
        if (null == eventSource) {
            throw new IllegalArgumentException("Cannot create an event with a null source!");
        }
        this.source = eventSource;
    }

    /**
     * <p>
     * Creates a new Event with the prescribed data.
     * </p>
     * 
     * <p>
     * Subclass must ensure that data parameter is of the correct type and non-null.
     * </p>
     * 
     * @param eventSource the object that generates the event
     * @param eventData the data of the event
     * @throws IllegalArgumentException if eventSource or eventData is <code>null</code>
     */
    public AbstractEvent(S eventSource, D eventData) {
        // Runs the source check first, so a null source fails before the data is examined.
        this(eventSource);
        if (null == eventData) {
            throw new IllegalArgumentException("eventData was null!");
        }
        this.data = eventData;
    }

    /**
     * Returns the event data...this could be anything.
     * 
     * @return the event data (maybe <code>null</code>).
     */
    public final D getData() {
        // Null only when the source-only constructor was used.
        return this.data;
    }

    /**
     * Returns the object that generated the event.
     * 
     * @return the <code>Object</code> that the event was composed from.
     */
    public final S getSource() {
        return source;
    }

}
