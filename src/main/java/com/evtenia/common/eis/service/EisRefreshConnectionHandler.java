package com.evtenia.common.eis.service;

/**
 * Checks, and where needed renews, the connection to the eis.
 */
public interface EisRefreshConnectionHandler {

	boolean checkConnection();
}
