package com.evtenia.common.web.view;

import org.springframework.web.servlet.View;

/**
 * Logon response view.
 */
public class LogonResponseView extends AbstractJsonResponseView implements View {

	/** Username. **/
	private final String username;
	
	/** Session id. **/
	private final String sessionId;
	
	/**
	 * Class constructor specifying username, session id and content type.
	 * @param newUsername Username.
	 * @param newSessionId Session id.
	 * @param newContentType Content type.
	 */
	public LogonResponseView(final String newUsername, final String newSessionId,
			final String newContentType) {
		super(newContentType);
		
		// Only the username is required; a null session id is allowed and marks the logon as
		// failed.
		if (newUsername != null && !newUsername.isEmpty()) {
			username = newUsername;
			sessionId = newSessionId;
		} else {
			throw new IllegalArgumentException("Username cannot be empty.");
		}
	}

	/**
	 * Class constructor specifying username and session id.
	 * @param newUsername Username.
	 * @param newSessionId Session id.
	 */
	public LogonResponseView(final String newUsername, final String newSessionId) {
		this(newUsername, newSessionId, DEFAULT_CONTENT_TYPE);
	}

	/**
	 * Escape a value for use inside a Json string literal.
	 * @param value Value.
	 * @return Escaped value, or null when the value is null.
	 */
	private static String escapeJson(final String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				escaped.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				escaped.append(String.format("\\u%04x", (int) c));
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected String getResponseAsJson() {
		StringBuilder result = new StringBuilder();
		
		// Status comes from the session id alone, not from the username.
		if (sessionId == null) {
			result.append("{\"status\":\"FAILED\",");
		} else {
			result.append("{\"status\":\"COMPLETED\",");
		}

		result.append("\"username\":\"");
		result.append(escapeJson(username));
		result.append("\", \"sessionId\":\"");
		// A null session id returns null from escapeJson, and StringBuilder appends it as the text
		// null, giving {"status":"FAILED","username":"u1", "sessionId":"null"}.
		result.append(escapeJson(sessionId));
		result.append("\"}");

		return result.toString();
	}
}
