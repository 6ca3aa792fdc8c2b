/*
 * Contract for holding listeners, delivering events to them, and starting or stopping delivery.
 */
package com.evtenia.common.event;

public interface EventHandler {

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public void removeAllListeners();

    public void fireEvent(Event event);

    public void stopHandler();

    public void startHandler();

}
