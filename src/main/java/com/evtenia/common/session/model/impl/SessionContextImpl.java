package com.evtenia.common.session.model.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.event.impl.AbstractListenable;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.session.event.OnSessionAccessed;
import com.evtenia.common.session.event.OnTransactionAccessed;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.model.TransactionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This <code>SessionContextImpl</code> defines the
 * {@link SessionContext} implementation. It extends abstract
 * {@link AbstractListenable} and forwards {@link OnTransactionAccessed} events
 * as {@link OnSessionAccessed} notifications. All reads and writes will fire the
 * notifications
 */
public final class SessionContextImpl extends AbstractListenable implements SessionContext, Listener {

	private final String sessionId;
	private Map<String, TransactionContext> transactions;
	private Map<String, Object> attributes;
	
	/**
	 * Default Constructor
	 */
	public SessionContextImpl() {
		super();
		setEventHandler(new BlockingEventHandler());
		// A random UUID, so session IDs are unique in practice and fixed for the lifetime of the
		// instance.
		sessionId = UUID.randomUUID().toString();
		transactions = new HashMap<>();
		attributes = new HashMap<>();
	}

	/**
	 * Get the Session ID uniquely assigned by this instance
	 */
	@Override
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Get an attribute stored in the session
	 * Fire a {@link OnSessionAccessed} notification
	 */
	@Override
	public Object getAttribute(String name) {
		// The event fires before the lookup, so a missing name still counts as an access and
		// returns null.
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		return attributes.get(name);
	}

	/**
	 * Store an attribute in the session
	 * Fire a {@link OnSessionAccessed} notification
	 */
	@Override
	public void setAttribute(String name, Object data) {
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		attributes.put(name, data);
	}

	/**
	 * Create a new {@link TransactionContext} instance
	 * 
	 * @return TransactionContext
	 */
	protected TransactionContext createTransactionContext() {
		//Default implementation
		TransactionContext result =  new TransactionContextImpl();
		
		//Listen to changes
		result.addListener(this);
		
		return result;
	}
	
	/**
	 * Create a transaction
	 * Fire a {@link OnSessionAccessed} notification
	 * @return the transaction ID
	 */
	@Override
	public String startTx() {
		String result = null;
		TransactionContext tCtx = createTransactionContext();
		result = tCtx.getTransactionId();
		transactions.put(result, tCtx);
		// The transaction is stored before the event fires, so a listener reacting to it can
		// already look it up by ID.
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		return result;
	}

	@Override
	public TransactionContext getTransaction(String txId) {
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		return transactions.get(txId);
	}
	
	@Override
	public List<TransactionContext> getTransactions() {
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		// Returns a copy, so callers may end transactions while iterating without affecting the
		// list.
		return new ArrayList<>(transactions.values());
	}
	
	@Override
	public void endTx(String txId) {
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		// Removal only: the TransactionContext is not disposed here, and an unknown txId is
		// ignored.
		transactions.remove(txId);
	}
	
	@Override
	public void endAllTx() {
		// One event fires here plus one for each transaction ended by endTx; three open
		// transactions give four events.
		getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		// Iterate over a copy, endTx removes from the map
		for (String txId : new ArrayList<>(transactions.keySet())) {
			endTx(txId);
		}
	}
	
	/**
	 * Free resources
	 */
	@Override
	public void dispose() {
		// Listeners go first, so the access event fired by getTransactions below reaches nobody.
		removeAllListeners();
		for (TransactionContext transaction : getTransactions()) {
			transaction.dispose();
		}
		// After this, any call that touches the maps throws NullPointerException, including a
		// second dispose().
		transactions = null;
		attributes = null;
	}
	

	/**
	 * Forward {@link OnTransactionAccessed} as {@link OnSessionAccessed}
	 */
	public void onEvent(Event event) {
		// Only transaction access is forwarded; other events, such as OnTransactionDataChanged,
		// are dropped here.
		if (event instanceof OnTransactionAccessed) {
			getEventHandler().fireEvent(new OnSessionAccessed(this, getSessionId()));
		}
	}

}
