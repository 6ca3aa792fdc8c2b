package com.evtenia.common.web.view;

import org.springframework.web.servlet.View;

/**
 * Login attempt response view.
 */
public class LoginAttemptResponseView extends AbstractJsonResponseView
implements View {

	/** Username. **/
	private final String username;

	/** Attempts. **/
	private int attempts;
	
	/** Maximum attempts. **/
	private int maximumAttempts;
	
	/** Enabled. **/
	private final boolean enabled;
	
	/**
	 * Class constructor using specified username, attempts, maximum attempts,
	 * content type and enabled.
	 * 
	 * @param newUsername Username.
	 * @param newAttempts Attempts so far.
	 * @param newMaximumAttempts Maximum attempts.
	 * @param newContentType Content type.
	 * @param newEnabled Enabled.
	 */
	public LoginAttemptResponseView(final String newUsername, final int newAttempts,
			final int newMaximumAttempts, final String newContentType, final boolean newEnabled) {
		super(newContentType);
		
		// Null or empty usernames are rejected here, so the status check below always sees a
		// non-empty username and writes COMPLETED.
		if (newUsername != null && !newUsername.isEmpty()) {
			username = newUsername;
			// Attempts and maximum attempts are not range-checked against each other; they are
			// written as given.
			attempts = newAttempts;
			maximumAttempts = newMaximumAttempts;
			enabled = newEnabled;
		} else {
			throw new IllegalArgumentException("Username cannot be empty.");
		}
	}

	/**
	 * Class constructor using specified username, attempts, maximum attempts, and enabled.
	 * @param newUsername Username.
	 * @param newAttempts Attempts so far.
	 * @param newMaximumAttempts Maximum attempts.
	 * @param newEnabled Enabled.
	 */
	public LoginAttemptResponseView(final String newUsername, final int newAttempts,
			final int newMaximumAttempts, final boolean newEnabled) {
		// Passes the default content type explicitly; the result matches passing null, which
		// getContentType also maps to the default.
		this(newUsername, newAttempts, newMaximumAttempts, DEFAULT_CONTENT_TYPE, newEnabled);
	}
	
	/**
	 * Is it an invalid username?
	 * @param uid Username.
	 * @return Invalid or not.
	 */
	private boolean isInvalidUsername(final String uid) {
		return uid == null || uid.isEmpty();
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
		
		if (isInvalidUsername(username)) {
			result.append("{\"status\":\"FAILED\",");
		} else {
			result.append("{\"status\":\"COMPLETED\",");
		}

		result.append("\"username\":\"");
		result.append(escapeJson(username));
		// Attempts and maximum attempts are written as Json numbers, but enabled is written as a
		// quoted string.
		result.append("\", \"attempts\":");
		result.append(attempts);
		result.append(", \"maximumAttempts\":");
		result.append(maximumAttempts);
		// Example: user "u1", 2 of 5 attempts, enabled gives
		// {"status":"COMPLETED","username":"u1", "attempts":2, "maximumAttempts":5,
		// "enabled":"true"}.
		result.append(", \"enabled\":\"");
		result.append(enabled);
		result.append("\"}");

		return result.toString();
	}
}
