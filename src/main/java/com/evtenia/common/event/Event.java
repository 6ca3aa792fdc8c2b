package com.evtenia.common.event;

import java.io.Serializable;

/**
 * Data must be Serializable because the event itself is; the source need not be.
 */
public interface Event<S, D extends Serializable> extends Serializable {
    /**
     * Returns the object that the event was composed from.
     * 
     */
    public S getSource();

    /**
     * Returns the object data.
     */
    public D getData();

}
