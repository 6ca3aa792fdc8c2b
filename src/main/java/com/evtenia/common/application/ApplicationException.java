package com.evtenia.common.application;

/**
 * An unchecked application failure.
 */
public class ApplicationException extends RuntimeException {

	public ApplicationException(String msg) {
		super(msg);
	}

	/**
	 * @param id the error number
	 * @return an exception whose message names the error number
	 */
	public static ApplicationException newInstance(int id) {
		return new ApplicationException("Application error " + id);
	}
}
