/*
 * Publishes additions to a model list under EVENT_NAME with the "add" verb. The added element is
 * found from two things: the list that raised OnListItemAdded and the Long index carried as its
 * data. That element is both the message body and where the transaction id comes from.
 */
package com.evtenia.common.web.publisher.handler;

import com.evtenia.common.event.Event;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListItemAdded;
import com.evtenia.common.web.publisher.EventModelHandler;
import com.evtenia.common.web.support.WsMessageBuilder;

import org.apache.log4j.Logger;

public final class OnListItemAddedEventModelHandler
extends AbstractTransactionEventHandler
implements EventModelHandler  {
	private static final Logger LOG = Logger.getLogger(OnListItemAddedEventModelHandler.class);
	public static final String EVENT_NAME = "ON_LIST_ITEM_ADDED_EVENT";

	//------------------------------------------------
	//	METHODS
	@Override
	public WsMessageBuilder initialiseMessageBuilder(
			final ModelObject model, final Event sourceEvent, final String actionType) {
		final WsMessageBuilder result =
				new WsMessageBuilder(
						OnListItemAddedEventModelHandler.EVENT_NAME,
						"add",
						actionType,
						String.valueOf(getChangedModel(sourceEvent).getAsString("txId")));
		return result;
	}

	private ModelObject getChangedModel(final Event<?,?> sourceEvent){
		ModelObject result = null;
		if (sourceEvent instanceof OnListItemAdded) {
			// The source is cast to ModelList without a check, so an OnListItemAdded whose source
			// is another type throws ClassCastException here.
			final ModelList<ModelObject> list =  (ModelList<ModelObject>) ((OnListItemAdded)sourceEvent).getSource();
			final Long newItemIndex = ((OnListItemAdded)sourceEvent).getData();
			result = list.getItem(newItemIndex);
		} else {
			LOG.warn("Unrecognised source event.");
		}
		return result;
	}

	@Override
	public Object parseModelForMessaging(final ModelObject modelObject,
			final Event sourceEvent) {
		final Object result = getChangedModel(sourceEvent);
		return result;
	}
}
