package com.evtenia.common.eis.dao;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.Listenable;

import java.util.List;

/**
 * Loads and keeps the storables of one data class. Every call names a session of the session
 * service; an unknown session does nothing. Listeners hear an OnData* event for each change.
 */
public interface DataAccessObject<T extends Storable> extends Listenable {

	Class getDataClass();

	String getAlias();

	String[] getKeyFieldNames();

	T load(long id, String sessionId);

	T load(Object[] key, String sessionId);

	List<T> getAll(String sessionId);

	/**
	 * @param filter a query string, or a filter that a query handler knows
	 */
	List<T> getAll(Object filter, String sessionId);

	boolean save(T obj, String sessionId);

	boolean delete(T obj, String sessionId);

	T newInstance(Object[] key, String sessionId);
}
