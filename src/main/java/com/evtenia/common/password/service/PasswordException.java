/*
 * Checked exception the password service throws, for example when a change request already exists.
 */
package com.evtenia.common.password.service;

import java.io.Serializable;

/**
 * A password exception
 */
public class PasswordException extends Exception implements Serializable {

	public PasswordException() {
		super();
	}

	public PasswordException(String message) {
		super(message);
	}
}
