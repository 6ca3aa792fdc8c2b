package com.evtenia.common.encryption.model.impl;

/**
 * Asks for the digest of some data. The id names the digest settings to use.
 */
public final class DigestRequestImpl {

	private final String id;
	private final String data;
	private final String requestType;

	private DigestRequestImpl(String newId, String newData, String newRequestType) {
		this.id = newId;
		this.data = newData;
		this.requestType = newRequestType;
	}

	public static DigestRequestImpl newInstance(String id, String data, String requestType) {
		return new DigestRequestImpl(id, data, requestType);
	}

	public String getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "DigestRequestImpl={id='" + id + "', requestType='" + requestType + "'}";
	}
}
