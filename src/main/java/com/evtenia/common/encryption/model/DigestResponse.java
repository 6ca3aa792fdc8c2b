package com.evtenia.common.encryption.model;

/**
 * The result of a digest request.
 */
public interface DigestResponse {

	/**
	 * @return the digest
	 */
	Object getResponseData();
}
