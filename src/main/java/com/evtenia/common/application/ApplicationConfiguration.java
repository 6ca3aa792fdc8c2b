package com.evtenia.common.application;

/**
 * The configuration that the application reads its beans from.
 */
public interface ApplicationConfiguration {

	/**
	 * Get the configured object with the given id.
	 * @param id the object id
	 * @return the object
	 */
	Object getObjectById(String id);

	/**
	 * Build a new instance of the object with the given id.
	 * @param id the object id, for prototypes the name of the interface they implement
	 * @param args the constructor arguments, or null for the configured ones
	 * @return the new instance
	 */
	Object newInstance(String id, Object[] args);
}
