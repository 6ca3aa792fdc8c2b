package com.evtenia.common.service;

/**
 * An unchecked service failure.
 */
public class ServiceException extends RuntimeException {

	public ServiceException(String msg) {
		super(msg);
	}
}
