package com.evtenia.common.web.view;

import org.springframework.web.servlet.View;

/**
 * Reset password response view.
 */
public class ResetPasswordResponseView extends AbstractJsonResponseView
implements View {

	/** Status. **/
	private final String status;

	/**
	 * Class constructor using specified status and content type.
	 * @param newStatus Status.
	 * @param newContentType Content type.
	 */
	public ResetPasswordResponseView(final String newStatus,
			final String newContentType) {
		super(newContentType);

		// A null or empty status is refused, so every response carries a non-empty status.
		if (newStatus != null && !newStatus.isEmpty()) {
			status = newStatus;
		} else {
			throw new IllegalArgumentException("Status cannot be empty.");
		}
	}

	/**
	 * Class constructor using specified status.
	 * @param newStatus Status.
	 */
	public ResetPasswordResponseView(final String newStatus) {
		// With no content type the view writes application/json.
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
		// Example: status a"b is written as {"status":"a\"b"}.
		result.append(escapeJson(status));
		result.append("\"}");

		return result.toString();
	}
}
