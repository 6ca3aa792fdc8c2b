package com.evtenia.common.encryption.service.impl;

import com.evtenia.common.encryption.model.DigestResponse;
import com.evtenia.common.encryption.model.impl.DigestRequestImpl;
import com.evtenia.common.encryption.service.EncryptionService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Digests data by the algorithm that each request id is mapped to, giving lower case hex.
 */
public final class LocalEncryptionService extends AbstractService implements EncryptionService {

	private static final Logger LOG = Logger.getLogger(LocalEncryptionService.class);

	/**
	 * Request id to MessageDigest algorithm name, e.g. md5hashsec to MD5.
	 */
	private Map<String, String> algorithms;

	public LocalEncryptionService() {
		super("LocalEncryptionService");
	}

	public void setAlgorithms(Map<String, String> newAlgorithms) {
		this.algorithms = newAlgorithms;
	}

	@Override
	protected boolean doStart() {
		return algorithms != null;
	}

	@Override
	protected boolean doStop() {
		return true;
	}

	@Override
	public DigestResponse process(DigestRequestImpl request) {
		DigestResponse result = null;
		String algorithm = algorithms.get(request.getId());
		if (algorithm == null) {
			LOG.error("No digest algorithm for " + request);
		} else {
			try {
				byte[] digest = MessageDigest.getInstance(algorithm).digest(request.getData().getBytes(StandardCharsets.UTF_8));
				final StringBuilder hex = new StringBuilder();
				for (int idx = 0; idx < digest.length; idx++) {
					hex.append(String.format("%02x", digest[idx]));
				}
				result = new DigestResponse() {
					@Override
					public Object getResponseData() {
						return hex.toString();
					}
				};
			} catch (NoSuchAlgorithmException ex) {
				throw new ServiceException("Unknown digest algorithm " + algorithm);
			}
		}
		return result;
	}
}
