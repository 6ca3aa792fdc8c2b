package com.evtenia.common.web.view;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

/**
 * Generic abstract view for JSON responses.
 */
public abstract class AbstractJsonResponseView implements View {

	/** Default content type. **/
	public static final String DEFAULT_CONTENT_TYPE = "application/json";

	/** Content type. **/
	private final String contentType;
	
	/**
	 * Class constructor specifying content type.
	 * @param newContentType Content type.
	 */
	public AbstractJsonResponseView(final String newContentType) {
		contentType = newContentType;
	}

	/**
	 * Class constructor not specifying content type.
	 * Assume application/json.
	 */
	public AbstractJsonResponseView() {
		// A null content type given to the other constructor is also allowed, since getContentType
		// falls back to this default.
		contentType = DEFAULT_CONTENT_TYPE;
	}

	/**
	 * {@inheritDoc}.
	 */
	public void render(final Map<String, ?> model, 
			final HttpServletRequest request, final HttpServletResponse response)
					throws Exception {
		// The content type must be set before getWriter, because a charset set afterwards no
		// longer changes the writer's encoding.
		response.setContentType(getContentType());
		PrintWriter out = response.getWriter();
		// The model is ignored; the body comes only from the subclass.
		out.print(getResponseAsJson());
	}

	/**
	 * {@inheritDoc}.
	 */
	public String getContentType() {
		String result;

		if (contentType != null) {
			result = contentType;
		} else {
			result = DEFAULT_CONTENT_TYPE;
		}

		return result;
	}

	/**
	 * Return the Json representation.
	 * @return Json.
	 */
	protected abstract String getResponseAsJson();
}
