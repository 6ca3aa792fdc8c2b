package com.evtenia.common.eis.service.impl;

import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.eis.service.EisRefreshConnectionHandler;
import com.evtenia.common.eis.service.EisService;
import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;
import com.evtenia.common.session.service.SessionService;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * An {@link EisService} that hands each call to the data access object for the data class, and
 * passes the data events of those objects on to its own listeners. Its sessions are sessions of
 * the session service that the data access objects check.
 */
public final class LocalEisService extends AbstractService implements EisService, Listener<Event<?, ?>> {

	private static final Logger LOG = Logger.getLogger(LocalEisService.class);

	private List<DataAccessObject> dataAccessObjects;
	private SessionService sessionService;
	private EisRefreshConnectionHandler refreshConnectionHandler;

	public LocalEisService() {
		super("LocalEisService");
	}

	public void setDataAccessObjects(List<DataAccessObject> newDataAccessObjects) {
		this.dataAccessObjects = newDataAccessObjects;
	}

	public void setSessionService(SessionService newSessionService) {
		this.sessionService = newSessionService;
	}

	public void setRefreshConnectionHandler(EisRefreshConnectionHandler handler) {
		this.refreshConnectionHandler = handler;
	}

	/**
	 * Starts when the connection check passes and the session service runs.
	 */
	@Override
	protected boolean doStart() {
		boolean result = false;
		if (sessionService == null || dataAccessObjects == null) {
			LOG.error("No session service or data access objects configured");
		} else if (refreshConnectionHandler != null && !refreshConnectionHandler.checkConnection()) {
			LOG.error("The eis connection check failed");
		} else {
			if (!sessionService.isRunning()) {
				sessionService.start();
			}
			for (DataAccessObject dao : dataAccessObjects) {
				dao.addListener(this);
			}
			result = true;
		}
		return result;
	}

	@Override
	protected boolean doStop() {
		for (DataAccessObject dao : dataAccessObjects) {
			dao.removeListener(this);
		}
		return true;
	}

	@Override
	public String startSession(String credentials) {
		return sessionService.startSession(credentials);
	}

	/**
	 * @throws ServiceException if no data access object handles the class
	 */
	private DataAccessObject getDao(Class clazz) {
		DataAccessObject result = findDao(clazz);
		if (result == null) {
			throw new ServiceException("No data access object for " + clazz.getName());
		}
		return result;
	}

	private DataAccessObject findDao(Class clazz) {
		DataAccessObject result = null;
		for (DataAccessObject dao : dataAccessObjects) {
			if (dao.getDataClass().isAssignableFrom(clazz)) {
				result = dao;
				break;
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T load(Class<T> clazz, Object[] key, String sessionId) {
		return (T) getDao(clazz).load(key, sessionId);
	}

	/**
	 * A class that no data access object handles, such as a list, is built by the application
	 * configuration.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T newInstance(Class<T> clazz, Object[] key, String sessionId) {
		DataAccessObject dao = findDao(clazz);
		T result;
		if (dao != null) {
			result = (T) dao.newInstance(key, sessionId);
		} else {
			result = (T) ApplicationConfigurationFactory.getConfiguration().newInstance(clazz.getName(), key);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Storable> boolean save(T obj, String sessionId) {
		return getDao(obj.getClass()).save(obj, sessionId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Storable> boolean delete(T obj, String sessionId) {
		return getDao(obj.getClass()).delete(obj, sessionId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> getAll(Class<T> clazz, String sessionId) {
		return getDao(clazz).getAll(sessionId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> getAll(Class<T> clazz, Object filter, String sessionId) {
		return getDao(clazz).getAll(filter, sessionId);
	}

	/**
	 * Passes a data access object's event on to the listeners of this service.
	 */
	@Override
	public void onEvent(Event<?, ?> event) {
		getEventHandler().fireEvent(event);
	}
}
