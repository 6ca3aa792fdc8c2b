/*
 * Contract for an object that owns a replaceable EventHandler and registers typed listeners
 * through it.
 */
package com.evtenia.common.event;

public interface Listenable<E extends Event<?, ?>> {

    public EventHandler getEventHandler();

    public void setEventHandler(EventHandler handler);

    public void addListener(Listener<E> listener);

    public void removeListener(Listener<E> listener);

    public void removeAllListeners();

}
