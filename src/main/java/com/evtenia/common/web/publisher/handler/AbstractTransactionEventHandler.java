package com.evtenia.common.web.publisher.handler;

import com.evtenia.common.event.Event;
import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.session.event.OnTransactionDataChanged;
import com.evtenia.common.web.publisher.EventModelHandler;
import com.evtenia.common.web.support.WsMessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for transaction handlers. The final handle method fixes the flow: skip txId changes, take
 * the model from the source event, then build one message. Subclasses supply the builder and the
 * payload.
 */
public abstract class AbstractTransactionEventHandler
implements EventModelHandler {
	private static final Logger LOG = Logger.getLogger(AbstractTransactionEventHandler.class);

	private Map<String, String> actionTypes;

	/**
	 * Creates an empty map on first use, so getAction returns null for any name when no map was
	 * set.
	 */
	public Map<String, String> getActionTypes() {
		if (this.actionTypes == null) {
			this.actionTypes = new HashMap<String, String>();
		}
		return actionTypes;
	}

	public void setActionTypes(final Map<String, String> newActionTypes) {
		this.actionTypes = newActionTypes;
	}

	public String getAction(final String objectName) {
		final String result = this.getActionTypes().get(objectName);
		return result;
	}

	/**
	 * Builds a skeleton WsMessageBuilder, which can then be described by concrete
	 * handlers.
	 * 
	 * @param publishableObject
	 *            the object that was modified, and Ext tier should be notified
	 *            of.
	 * @param sourceEvent
	 *            the source Event that prompted this publication.
	 * @param actionType
	 *            the action type for the published object.
	 * @return a WsMessageBuilder.
	 */
	public abstract WsMessageBuilder initialiseMessageBuilder(final ModelObject publishableObject,
			final Event sourceEvent, final String actionType);

	/**
	 * Extracts the object to publish from an Event.
	 * 
	 * @param publishableObject
	 *            the object that was modified, and Ext tier should be notified
	 *            of.
	 * @param sourceEvent
	 *            the source Event that prompted this publication.
	 * @return the object to publish, preferably JsonCompatible.
	 */
	public abstract Object parseModelForMessaging(final ModelObject publishableObject, final Event sourceEvent);

	/**
	 * Final method. Transforms the observed Event into a Message - in JSON
	 * format - to be sent to the dependent tier for reconciliation.
	 * 
	 * @param event
	 *            wraps the self-observed change by the transactional model;
	 *            its source is the TransactionContext the event occurred on.
	 * @return Messages representing the event, in JSON encoded string.
	 */
	@Override
	public final List<String> handle(final OnTransactionDataChanged event) {
		final List<String> result = new ArrayList<String>();
		// The transaction event's data is the original model event. A model event whose data
		// equals "txId" yields an empty list and publishes nothing. Its data must be non-null
		// here.
		final Event sourceEvent = event.getData();

		if (sourceEvent.getData().equals("txId")) {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Change to txId heard; No need to publish.");
			}
			return result;
		}

		// Only sources that are ModelObjects are published. Any other source logs an error and
		// returns an empty list.
		if (sourceEvent.getSource() instanceof ModelObject) {
			final Object objectToParse = sourceEvent.getSource();
			final ModelObject mo = (ModelObject) objectToParse;
			final WsMessageBuilder builder = this.initialiseMessageBuilder(mo,
					sourceEvent, this.getAction(objectToParse.getClass().getSimpleName()));
			String message;
			final Object messagable = this.parseModelForMessaging(mo, sourceEvent);
			// A JsonCompatible payload is sent as its toJson text, and anything else as toString.
			// Both take the transaction id from the outer event's source, which must be a
			// TransactionContext.
			if (messagable instanceof JsonCompatible) {
				final JsonCompatible jsonCompatible = (JsonCompatible) messagable;
				message = builder.build(event.getSource().getTransactionId(),
						jsonCompatible.toJson());
			} else { // otherwise assume other and send toString() !!
				message = builder.build(event.getSource().getTransactionId(),
						messagable.toString());
			}
			// Each handled event yields at most one message.
			result.add(message);
			if (LOG.isTraceEnabled()) {
				LOG.trace("Change detected: " + message);
			}
		} else {
			LOG.error("Unable to publish - event source is not Model Object.");
		}
		return result;
	}
}
