package com.evtenia.common.web.view;

import org.springframework.web.servlet.View;

/**
 * Resolved username.
 */
public class ResolvedUsernameView extends AbstractJsonResponseView
implements View {

	/** Username. **/
	private final String username;

	/**
	 * Class constructor using specified username and content type.
	 * @param newUsername Username.
	 * @param newContentType Content type.
	 */
	public ResolvedUsernameView(final String newUsername, final String newContentType) {
		super(newContentType);

		// The username must be non-empty; a null or empty one throws instead of producing a FAILED
		// response.
		if (newUsername != null && !newUsername.isEmpty()) {
			username = newUsername;
		} else {
			throw new IllegalArgumentException("Username cannot be empty.");
		}
	}

	/**
	 * Class constructor using specified username.
	 * @param newUsername Username.
	 */
	public ResolvedUsernameView(final String newUsername) {
		// A null content type falls back to application/json when rendering.
		this(newUsername, null);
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

		// The constructor already guarantees a non-empty username, so this always writes
		// COMPLETED.
		if (isInvalidUsername(username)) {
			result.append("{\"status\":\"FAILED\",");
		}
		else {
			result.append("{\"status\":\"COMPLETED\",");
		}

		result.append("\"username\":\"");
		result.append(escapeJson(username));
		result.append("\"}");

		return result.toString();
	}
}
