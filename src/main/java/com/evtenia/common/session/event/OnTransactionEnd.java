package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.model.TransactionContext;

/**
 * This <code>Event</code> indicates that a Transaction has ended
 */
public class OnTransactionEnd extends AbstractEvent<TransactionContext, String> implements Event<TransactionContext, String> {

	/**
	 * Default Constructor
	 * @param tx
	 * @param type
	 */
	public OnTransactionEnd(TransactionContext tx, String type) {
		// Unlike OnTransactionDataChanged, the second argument here is a String rather than a
		// wrapped Event.
		super(tx, type);
	}

}
