package com.evtenia.common.email.service;

import com.evtenia.common.email.model.Mailable;
import com.evtenia.common.service.Service;

/**
 * Sends e-mail.
 */
public interface EmailService extends Service {

	/**
	 * @throws com.evtenia.common.service.ServiceException if the message cannot be sent
	 */
	void send(Mailable message);
}
