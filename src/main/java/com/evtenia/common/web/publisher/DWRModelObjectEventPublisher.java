/*
 * Pushes transaction data changes to a browser page as DWR script calls. onEvent takes an
 * OnTransactionDataChanged and picks a DWRTransactionEventHandler by the simple class name of the
 * event it wraps. That handler turns the event into message strings, and one call to
 * targetFunction per message is queued on the script session. The handler map, script session and
 * target function must be set before events arrive.
 */
package com.evtenia.common.web.publisher;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.session.event.OnTransactionDataChanged;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;

public class DWRModelObjectEventPublisher implements Listener<Event<?,?>> {
	private static final Logger LOG = Logger.getLogger(DWRModelObjectEventPublisher.class);
	private ScriptSession scriptSession;
	private String targetFunction;
	
	/**
	 * Keys are simple class names of the inner event, such as "OnListItemAdded"; a name with no
	 * entry is only logged at debug level.
	 */
	Map<String, DWRTransactionEventHandler> handlers;
	
	//------------------------------------------------
	// METHODS
	public void dispose(){
		// After dispose both fields are null, so a later onEvent that reaches the handler lookup
		// or the script session throws NullPointerException.
		this.scriptSession = null;
		this.handlers = null;
	}
	public Map<String, DWRTransactionEventHandler> getEventHandlers() {
		return handlers;
	}
	public void setEventHandlers(Map<String, DWRTransactionEventHandler> h){
		this.handlers = h;
	}
	public ScriptSession getScriptSession() {
		return this.scriptSession;
	}
	
	public void setScriptSession(ScriptSession s){
		this.scriptSession = s;
	}
	
	public String getTargetFunction() {
		return this.targetFunction;
	}
	
	public void setTargetFunction(String f){
		this.targetFunction = f;
	}
	
	@Override
	public void onEvent(Event<?, ?> event) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("************* PUBLISHER: EVENT HEARD *************");
			final String eventType = event.getClass().getSimpleName();
			final String eventSourceType = event.getSource().getClass().getSimpleName();
			final String eventDataType = event.getData().getClass().getSimpleName();
			LOG.debug(" == Event: ");
			LOG.debug(" ===== Event Type: " + eventType);
			LOG.debug(" ===== Event Source Type: " + eventSourceType);
			LOG.debug(" ===== Event Data Type: " + eventDataType);
			LOG.debug("**************************************************");
		}
		if (event instanceof OnTransactionDataChanged) {
			OnTransactionDataChanged txEvent = (OnTransactionDataChanged)event;
			String className = txEvent.getData().getClass().getSimpleName();
			DWRTransactionEventHandler handler = this.getEventHandlers().get(className);
			if (handler != null) {
				final List<String> messages = handler.handle(txEvent);
				final ScriptBuffer s = new ScriptBuffer();
				for (final String message : messages){
					// Each message becomes its own call, so a handler returning three strings
					// queues three calls in one buffer; an empty list still adds an empty buffer.
					s.appendCall(targetFunction, message);
				}
				this.getScriptSession().addScript(s);
			} else {
				if (LOG.isDebugEnabled()){ LOG.debug("No handler found for event class "+className); }
			}
		} else {
			LOG.error("An event was heard that is not an instance of OnTransactionDataChanged");
		}
	}
}
