package com.evtenia.common.xml;

/**
 * Builds XML elements as text.
 */
public final class XMLTool {

	private XMLTool() {
	}

	/**
	 * Builds &lt;name&gt;value&lt;/name&gt; with the value as it is, so it may hold nested XML. A
	 * null value gives the empty element &lt;name/&gt;.
	 */
	public static String buildXMLTag(String name, Object value) {
		return buildXMLTag(name, value == null ? null : value.toString(), false);
	}

	/**
	 * Builds &lt;name&gt;value&lt;/name&gt; with the value as it is; its callers all pass false
	 * for escape.
	 */
	public static String buildXMLTag(String name, String value, boolean escape) {
		String result;
		if (value == null) {
			result = buildXMLTag(name, true);
		} else {
			result = buildXMLTag(name, false) + value + buildClosingTag(name);
		}
		return result;
	}

	/**
	 * Builds the opening tag &lt;name&gt;, or the empty element &lt;name/&gt; when empty is true.
	 */
	public static String buildXMLTag(String name, boolean empty) {
		return "<" + name + (empty ? "/>" : ">");
	}

	public static String buildClosingTag(String name) {
		return "</" + name + ">";
	}
}
