package com.evtenia.common.password.service.impl;

import com.evtenia.common.password.service.PasswordService;

/**
 * Password service using the common password service logic.
 */
public class LocalPasswordService extends AbstractPasswordService implements PasswordService {
	/**
	 * Adds nothing to the shared logic. The no-argument constructor keeps the name
	 * "AbstractPasswordService".
	 */
	public LocalPasswordService() {
		super();
	}
	
	public LocalPasswordService(String name) {
		super(name);
	}
	
}
