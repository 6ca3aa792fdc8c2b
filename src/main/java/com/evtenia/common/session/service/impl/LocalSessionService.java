package com.evtenia.common.session.service.impl;

import com.evtenia.common.session.service.SessionService;

/**
 * This <code>LocalSessionService</code> provides a minimal implementation that
 * allows multiple Threads to manage tasks which require some level of
 * transactionality
 */
public final class LocalSessionService extends AbstractSessionService implements SessionService {

	/**
	 * Default Constructor
	 */
	public LocalSessionService() {
		// Without an argument the service is named SessionService; all session behaviour comes
		// from AbstractSessionService.
		super("SessionService");
	}

	/**
	 * Constructor with a service name
	 * @param name of the service
	 */
	public LocalSessionService(String name) {
		super(name);
	}

}
