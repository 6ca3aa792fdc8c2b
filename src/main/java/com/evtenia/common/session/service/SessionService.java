package com.evtenia.common.session.service;

import com.evtenia.common.service.Service;
import com.evtenia.common.session.model.SessionContext;

/**
 * This <code>SessionService</code> defines the API for creating and destroying
 * client sessions
 */
public interface SessionService extends Service {
	
	/**
	 * Start a new session
	 * @param credentials
	 * @return string representing the sessionId
	 */
	String startSession(String credentials);
	
	/**
	 * End a client session
	 * 
	 * @param sessionId
	 */
	void endSession(String sessionId);
	
	/**
	 * Get a {@link SessionContext} object
	 * @param sessionId
	 * @return {@link SessionContext}
	 */
	SessionContext getSession(final String sessionId);
	
}
