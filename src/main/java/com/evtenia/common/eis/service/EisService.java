package com.evtenia.common.eis.service;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.service.Service;

import java.util.List;

/**
 * The enterprise information service: stores and finds data by class, within an eis session.
 */
public interface EisService extends Service {

	/**
	 * @return the id of a new eis session, or null if the credentials are refused
	 */
	String startSession(String credentials);

	<T> T load(Class<T> clazz, Object[] key, String sessionId);

	/**
	 * @param key the key of the new instance, or null
	 */
	<T> T newInstance(Class<T> clazz, Object[] key, String sessionId);

	<T extends Storable> boolean save(T obj, String sessionId);

	<T extends Storable> boolean delete(T obj, String sessionId);

	<T> List<T> getAll(Class<T> clazz, String sessionId);

	<T> List<T> getAll(Class<T> clazz, Object filter, String sessionId);
}
