package com.evtenia.common.web.publisher;

import com.evtenia.common.session.event.OnTransactionDataChanged;

import java.util.List;

/**
 * 	- Handlers interpret an incoming event, perform any transformation 
 * 		necessary to allow/improve publishing, and create the publishable
 *		representation of the observed change.
 *
 */
public interface DWRTransactionEventHandler {
	/**
	 * Interpret an observed ModelObject change, and create a message from 
	 * its contents. 
	 * 
	 * @param event
	 * 	   Event to be handled; its source is the TransactionContext that
	 * 	   the change occurred on.
	 * @return
	 * 		Messages representing the change, in string format.
	 */
	public List<String> handle(final OnTransactionDataChanged event);
}
