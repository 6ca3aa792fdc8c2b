package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.model.TransactionContext;

/**
 * This <code>Event</code> indicates that data held by a Transaction has changed
 */
public class OnTransactionDataChanged extends AbstractEvent<TransactionContext, Event> implements Event<TransactionContext, Event> {

	/**
	 * Default Constructor
	 * @param tx
	 * @param event
	 */
	public OnTransactionDataChanged(TransactionContext tx, Event event) {
		// The second argument is the original event from a Listenable attribute, wrapped by
		// TransactionContextImpl.onEvent; any event type is accepted.
		super(tx, event);
	}

}
