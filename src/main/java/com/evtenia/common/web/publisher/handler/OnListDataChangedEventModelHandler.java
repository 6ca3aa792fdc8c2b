/*
 * Publishes list data changes. For an OnListDataChanged event it sends the model that is the
 * source of the nested OnPropertyChange. The message is tagged with EVENT_NAME and the "change"
 * verb and goes through the message-building flow in AbstractTransactionEventHandler.
 */
package com.evtenia.common.web.publisher.handler;

import com.evtenia.common.event.Event;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListDataChanged;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.web.publisher.EventModelHandler;
import com.evtenia.common.web.support.WsMessageBuilder;

import org.apache.log4j.Logger;

public final class OnListDataChangedEventModelHandler
extends AbstractTransactionEventHandler
implements EventModelHandler   {
	private static final Logger LOG = Logger.getLogger(OnListDataChangedEventModelHandler.class);
	public static final String EVENT_NAME = "ON_LIST_DATA_CHANGED_EVENT";

	//------------------------------------------------
	//	METHODS
	private ModelObject getChangedModel(final Event<?,?> sourceEvent){
		ModelObject result = null;
		// Any other event type yields null, logged at error level.
		if (sourceEvent instanceof OnListDataChanged){
			final OnListDataChanged oldc = ((OnListDataChanged)sourceEvent);
			final OnPropertyChange opc = oldc.getData();
			result = opc.getSource();
		} else {
			LOG.error("OnListDataChanged - Source event does not match expected.");
		}
		return result;
	}
	@Override
	public WsMessageBuilder initialiseMessageBuilder(
	final ModelObject model, final Event sourceEvent, final String actionType) {
		final WsMessageBuilder result =
				new WsMessageBuilder(
						OnListDataChangedEventModelHandler.EVENT_NAME,
						"change",
						actionType,
						model.getAsString("txId")
						);
		return result;
	}
	@Override
	public Object parseModelForMessaging(final ModelObject modelObject, final Event sourceEvent) {
		// The modelObject argument is ignored; the message body comes from the nested property
		// change.
		final Object result = getChangedModel(sourceEvent);
		return result;
	}
}
