package com.evtenia.common.session.model;

import com.evtenia.common.event.Listenable;

import java.util.List;

/**
 * This <code>TransactionContext</code> defines the value object used by the
 * {@link SessionService} for managing sessions
 */
public interface TransactionContext extends Listenable {

	/**
	 * Get the transaction ID for this instance
	 * @return String
	 */
	String getTransactionId();
	
	/**
	 * Get an attribute
	 * @param name
	 * @return Object
	 */
	Object getAttribute(String name);
	
	/**
	 * Get all transaction attributes
	 * @return List
	 */
	List getAttributes();
	
	/**
	 * Store an attribute
	 * @param name
	 * @param value
	 */
	void setAttribute(String name, Object value);
	
	/**
	 * Release resources
	 */
	void dispose();
	
}
