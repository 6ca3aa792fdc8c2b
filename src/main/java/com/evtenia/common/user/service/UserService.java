package com.evtenia.common.user.service;

import com.evtenia.common.service.Service;
import com.evtenia.common.user.model.User;

/**
 * Finds and updates users.
 */
public interface UserService extends Service {

	/**
	 * @return the user with the given uid, or null if there is none
	 * @throws com.evtenia.common.service.ServiceException if the service is not running
	 */
	User getUser(String uid);

	/**
	 * @return true if the user was stored
	 */
	boolean update(User user);
}
