package com.evtenia.common.document.generator.service.impl;

import com.evtenia.common.document.generator.service.DocumentGeneratorService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.StreamUtils;

/**
 * Fills the ${key} placeholders of a text template from the values. The template is the
 * classpath resource templates/{businessUnitId}/{documentId}; a placeholder with no value stays.
 */
public final class LocalDocumentGeneratorService extends AbstractService implements DocumentGeneratorService {

	private static final PropertyPlaceholderHelper HELPER = new PropertyPlaceholderHelper("${", "}", null, true);

	public LocalDocumentGeneratorService() {
		super("LocalDocumentGeneratorService");
	}

	@Override
	protected boolean doStart() {
		return true;
	}

	@Override
	protected boolean doStop() {
		return true;
	}

	@Override
	public byte[] generate(Map<String, String> configuration, Map<String, Object> values) {
		String name = "templates/" + configuration.get("businessUnitId") + "/" + configuration.get("documentId");
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new ServiceException("No template " + name);
			}
			String template = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
			return HELPER.replacePlaceholders(template, key -> {
				Object value = values.get(key);
				return value == null ? null : value.toString();
			}).getBytes();
		} catch (IOException ex) {
			throw new ServiceException("Failed to read template " + name);
		}
	}
}
