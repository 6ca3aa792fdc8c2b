package com.evtenia.common.email.model.impl;

import com.evtenia.common.email.model.Mailable;

import java.util.List;

/**
 * A plain e-mail message.
 */
public final class MailableImpl implements Mailable {

	private List<String> to;
	private String from;
	private String subject;
	private String body;
	private String contentType;

	@Override
	public List<String> getTo() {
		return to;
	}

	@Override
	public void setTo(List<String> addresses) {
		this.to = addresses;
	}

	@Override
	public String getFrom() {
		return from;
	}

	@Override
	public void setFrom(String address) {
		this.from = address;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public void setSubject(String newSubject) {
		this.subject = newSubject;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String newBody) {
		this.body = newBody;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public void setContentType(String newContentType) {
		this.contentType = newContentType;
	}
}
