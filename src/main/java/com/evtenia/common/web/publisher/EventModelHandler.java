package com.evtenia.common.web.publisher;

import com.evtenia.common.event.Event;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.web.support.WsMessageBuilder;

/**
 *
 * Extension of the abstract interface for handling data events. Adds the middle-tier
 * util methods, common to all data events.
 *
 */
public interface EventModelHandler extends DWRTransactionEventHandler {
	/**
	 * Factory method for WsMessageBuilders.
	 *
	 * @param publishableObject
	 * 		The object to be published.
	 * @param sourceEvent
	 *		the source Event that prompted this publication.
	 * @param actionType
	 * 		the action type for the published object.
	 * @return
	 * 		a WsMessageBuilder.
	 */
	public WsMessageBuilder initialiseMessageBuilder(
			final ModelObject publishableObject, final Event sourceEvent, final String actionType);
	/**
	 * Extracts the object to publish from an Event.
	 *
	 * @param publishableObject
	 * 		the object that was modified, and Ext tier should be notified of.
	 * @param sourceEvent
	 *		the source Event that prompted this publication.
	 * @return
	 * 		the object to publish, preferably JsonCompatible.
	 */
	public Object parseModelForMessaging(
			final ModelObject publishableObject,
			final Event sourceEvent);

	/**
	 * Looks up the action type configured for a model type.
	 * @param objectName
	 * 		simple class name of the model.
	 * @return
	 * 		the action type, or null if none is configured.
	 */
	public String getAction(final String objectName);
}
