package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.model.TransactionContext;

/**
 * This <code>Event</code> indicates that a Transaction has started
 */
public class OnTransactionStart extends AbstractEvent<TransactionContext, String> implements Event<TransactionContext, String> {

	/**
	 * Default Constructor
	 * @param tx
	 * @param type
	 */
	public OnTransactionStart(TransactionContext tx, String type) {
		// Same shape as OnTransactionEnd: the TransactionContext as source and a String as the
		// second argument.
		super(tx, type);
	}

}
