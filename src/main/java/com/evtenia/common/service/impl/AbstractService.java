package com.evtenia.common.service.impl;

import com.evtenia.common.event.impl.AbstractListenable;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.service.Service;
import com.evtenia.common.service.ServiceException;

import org.apache.log4j.Logger;

/**
 * Records the life cycle of a service; subclasses say how to start and stop.
 */
public abstract class AbstractService extends AbstractListenable implements Service {

	private static final Logger LOG = Logger.getLogger(AbstractService.class);

	private final String name;
	private volatile boolean running;
	private volatile boolean failed;

	public AbstractService(String newName) {
		name = newName;
		setEventHandler(new BlockingEventHandler());
	}

	/**
	 * @return true if the service started
	 */
	protected abstract boolean doStart();

	/**
	 * @return true if the service stopped
	 */
	protected abstract boolean doStop();

	/**
	 * Runs doStart unless the service is running. A failed service may be started again.
	 */
	@Override
	public final synchronized void start() {
		if (!running) {
			boolean started = false;
			try {
				started = doStart();
			} catch (RuntimeException ex) {
				LOG.error("The service (" + name + ") threw on start", ex);
			}
			running = started;
			failed = !started;
			if (!started) {
				throw new ServiceException("The service (" + name + ") failed to start");
			}
		}
	}

	@Override
	public final synchronized void stop() {
		if (running && doStop()) {
			running = false;
		}
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	@Override
	public final boolean isStopped() {
		return !running && !failed;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}

	@Override
	public final String getName() {
		return name;
	}
}
