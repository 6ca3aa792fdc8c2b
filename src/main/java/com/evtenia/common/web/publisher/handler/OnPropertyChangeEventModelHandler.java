/*
 * Publishes a single property change: the changed model itself is the message body, sent under
 * EVENT_NAME with the "change" verb.
 */
package com.evtenia.common.web.publisher.handler;

import com.evtenia.common.event.Event;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.web.publisher.EventModelHandler;
import com.evtenia.common.web.support.WsMessageBuilder;

import org.apache.log4j.Logger;

public final class OnPropertyChangeEventModelHandler
extends AbstractTransactionEventHandler
implements EventModelHandler  {
	private static final Logger LOG = Logger.getLogger(OnPropertyChangeEventModelHandler.class);
	public static final String EVENT_NAME = "ON_PROPERTY_CHANGE_EVENT";

	//------------------------------------------------
	//	METHODS
	@Override
	public WsMessageBuilder initialiseMessageBuilder(
			final ModelObject model, final Event sourceEvent, final String actionType) {
		final WsMessageBuilder result =
				new WsMessageBuilder(
						OnPropertyChangeEventModelHandler.EVENT_NAME,
						"change",
						actionType,
						String.valueOf(sourceEvent.getData()));
		return result;
	}
	@Override
	public Object parseModelForMessaging(final ModelObject modelObject,	final Event sourceEvent) {
		final Object result = modelObject;
		return result;
	}
}
