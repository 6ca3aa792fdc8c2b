/*
 * Serves users from the storage service that the shared model-service base provides, loading by a
 * key built from the uid and saving under the same storage key.
 */
package com.evtenia.common.user.service.impl;

import com.evtenia.common.eis.model.impl.AbstractModelService;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;
import com.evtenia.common.user.service.UserService;

/**
 * A user service that keeps users in the eis.
 */
public class LocalUserService extends AbstractModelService implements UserService {

	public LocalUserService() {
		super("LocalUserService");
	}

	@Override
	public User getUser(String uid) {
		// Checks state first, so a stopped or failed service throws instead of touching storage.
		if (!isRunning()) {
			throw new ServiceException("Service not running");
		}
		return getEisService().load(User.class, KeyBuilder.buildKey(uid), getEisKey());
	}

	@Override
	public boolean update(User user) {
		return getEisService().save(user, getEisKey());
	}
}
