/*
 * Turns an OnListItemRemoved event into one message through the base class's handle flow.
 * getChangedModel reads the removed item from the event's data, and both the builder setup and the
 * payload call it separately, so the item is fetched twice per event.
 */
package com.evtenia.common.web.publisher.handler;

import com.evtenia.common.event.Event;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListItemRemoved;
import com.evtenia.common.web.publisher.EventModelHandler;
import com.evtenia.common.web.support.WsMessageBuilder;

import org.apache.log4j.Logger;

/**
 * Publishes list removals as "remove" messages. The payload is the removed item, taken directly
 * from the event's data.
 */
public final class OnListItemRemovedEventModelHandler
extends AbstractTransactionEventHandler
implements EventModelHandler   {
	private static final Logger LOG = Logger.getLogger(OnListItemRemovedEventModelHandler.class);
	public static final String EVENT_NAME = "ON_LIST_ITEM_REMOVED_EVENT";
	
	//------------------------------------------------
	//	METHODS
	@Override
	public WsMessageBuilder initialiseMessageBuilder(
	final ModelObject model, final Event sourceEvent, final String actionType) {
		// The fourth builder argument here is the removed item's simple class name, where the
		// added and data-changed handlers pass a txId.
		final WsMessageBuilder result = 
				new WsMessageBuilder( 
						OnListItemRemovedEventModelHandler.EVENT_NAME, 
						"remove", 
						actionType, 
						String.valueOf(this.getChangedModel(sourceEvent).getClass().getSimpleName())
						);
		return result;
	}
	private ModelObject getChangedModel(final Event<?,?> sourceEvent){
		ModelObject result = null;
		if (sourceEvent instanceof OnListItemRemoved) {
			// Returns null for any event that is not OnListItemRemoved.
			result = ((OnListItemRemoved)sourceEvent).getData();
		} else {
			LOG.warn("Unrecognised source event.");	
		}
		return result;
	}
	@Override
	public Object parseModelForMessaging(final ModelObject modelObject, final Event sourceEvent) {
		// The modelObject argument is ignored. The payload is the removed item, which handle then
		// serialises through toJson or toString.
		final Object result = getChangedModel(sourceEvent);
		return result;
	}
}
