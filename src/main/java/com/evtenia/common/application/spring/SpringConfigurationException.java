/*
 * Reports Spring configuration failures as an ApplicationException subtype, built either directly
 * from a message or through the base class's id-based factory.
 */
package com.evtenia.common.application.spring;

import com.evtenia.common.application.ApplicationException;

public class SpringConfigurationException extends ApplicationException {

	public SpringConfigurationException(String msg){
		super(msg);
	}
	
	/**
	 * The cast succeeds only when the base factory's result is actually a
	 * SpringConfigurationException.
	 */
	public static SpringConfigurationException newInstance(int id) {
		return (SpringConfigurationException) ApplicationException.newInstance(id);
	}
	
	public static SpringConfigurationException newInstance(String msg) {
		return (new SpringConfigurationException(msg));
	}
}
