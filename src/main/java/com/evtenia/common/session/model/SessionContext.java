package com.evtenia.common.session.model;

import com.evtenia.common.event.Listenable;

import java.util.List;

/**
 * This <code>SessionContext</code> defines the value object used by the
 * {@link SessionService} for managing sessions
 */
public interface SessionContext extends Listenable {

	/**
	 * Get the session ID assigned to the session this instance belongs to
	 * @return sessionId
	 */
	String getSessionId();
	
	/**
	 * Get an attribute
	 * @param name
	 * @return Object
	 */
	Object getAttribute(String name);
	
	/**
	 * Store an attribute
	 * @param name
	 * @param value
	 */
	void setAttribute(String name, Object value);
	
	/**
	 * Start a new {@link TransactionContext} used to track client activities
	 * 
	 * @return
	 */
	String startTx();
	
	/**
	 * Get a {@link TransactionContext}
	 * @param txId
	 * @return
	 */
	TransactionContext getTransaction(String txId);
	
	/**
	 * Get the active transactions the client is considering as being active
	 * @return {@link List}
	 */
	List<TransactionContext> getTransactions();
	
	/**
	 * Mark the end of a transaction
	 * @param txId
	 */
	void endTx(String txId);
	
	/**
	 * Mark all known transactions as complete
	 */
	void endAllTx();
	
	/**
	 * Release resources
	 */
	void dispose();

}
