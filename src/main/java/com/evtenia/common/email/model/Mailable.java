package com.evtenia.common.email.model;

import java.util.List;

/**
 * An e-mail message to send.
 */
public interface Mailable {

	List<String> getTo();

	void setTo(List<String> addresses);

	String getFrom();

	void setFrom(String address);

	String getSubject();

	void setSubject(String subject);

	String getBody();

	void setBody(String body);

	String getContentType();

	void setContentType(String contentType);
}
