package com.evtenia.common.encryption.service;

import com.evtenia.common.encryption.model.DigestResponse;
import com.evtenia.common.encryption.model.impl.DigestRequestImpl;
import com.evtenia.common.service.Service;

/**
 * Encrypts and digests data.
 */
public interface EncryptionService extends Service {

	/**
	 * @return the digest of the request's data, or null if the request's id has no algorithm
	 */
	DigestResponse process(DigestRequestImpl request);
}
