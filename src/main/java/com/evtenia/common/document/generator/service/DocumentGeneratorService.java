package com.evtenia.common.document.generator.service;

import com.evtenia.common.service.Service;

import java.util.Map;

/**
 * Generates documents from templates.
 */
public interface DocumentGeneratorService extends Service {

	/**
	 * @param configuration names the template by businessUnitId and documentId
	 * @param values the values for the template's placeholders
	 * @return the document
	 */
	byte[] generate(Map<String, String> configuration, Map<String, Object> values);
}
