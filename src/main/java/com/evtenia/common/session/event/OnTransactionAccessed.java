package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.model.TransactionContext;

/**
 * This <code>Event</code> indicates that a TransactionContext has been accessed
 */
public class OnTransactionAccessed extends AbstractEvent<TransactionContext, String> implements Event<TransactionContext, String> {

	/**
	 * Default Constructor
	 * @param tx
	 * @param type
	 */
	public OnTransactionAccessed(TransactionContext tx, String type) {
		// SessionContextImpl.onEvent re-fires this event type as OnSessionAccessed for each
		// session listening to the transaction.
		super(tx, type);
	}

}
