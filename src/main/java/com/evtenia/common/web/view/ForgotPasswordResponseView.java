package com.evtenia.common.web.view;

import org.springframework.web.servlet.View;

/**
 * Forgot password response view.
 */
public class ForgotPasswordResponseView extends AbstractJsonResponseView
implements View {

	/** Status. **/
	private final String status;
	
	/**
	 * Class constructor using specified status and content type.
	 * 
	 * @param newStatus status.
	 * @param newContentType Content type.
	 */
	public ForgotPasswordResponseView(final String newStatus,
			final String newContentType) {
		super(newContentType);
		
		// Null or empty status is rejected, so the Json never holds a null status.
		if (newStatus != null && !newStatus.isEmpty()) {
			status = newStatus;
		} else {
			throw new IllegalArgumentException("Status cannot be empty.");
		}
	}

	/**
	 * Class constructor using specified status.
	 * 
	 * @param newStatus status.
	 */
	public ForgotPasswordResponseView(final String newStatus) {
		// A null content type resolves to application/json through getContentType.
		this(newStatus, null);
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

		result.append("{\"status\":\"");
		result.append(escapeJson(status));
		result.append("\"}");

		return result.toString();
	}
}
