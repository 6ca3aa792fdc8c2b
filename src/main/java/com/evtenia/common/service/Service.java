package com.evtenia.common.service;

import com.evtenia.common.event.Listenable;

/**
 * A named service with a start/stop life cycle. A new service is stopped; start leaves it running
 * or failed.
 */
public interface Service extends Listenable {

	/**
	 * Start the service.
	 * @throws ServiceException if the service fails to start
	 */
	void start();

	void stop();

	boolean isRunning();

	boolean isStopped();

	boolean isFailed();

	String getName();
}
