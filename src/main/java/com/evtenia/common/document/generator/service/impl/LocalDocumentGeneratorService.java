package com.evtenia.common.document.generator.service.impl;

import com.evtenia.common.document.generator.service.DocumentGeneratorService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.PropertyPlaceholderHelper;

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
		Properties properties = new Properties();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (entry.getValue() != null) {
				properties.setProperty(entry.getKey(), entry.getValue().toString());
			}
		}
		byte[] result;
		try {
			// FileCopyUtils closes the reader.
			Reader reader = new InputStreamReader(new ClassPathResource(name).getInputStream(), StandardCharsets.UTF_8);
			result = HELPER.replacePlaceholders(FileCopyUtils.copyToString(reader), properties).getBytes();
		} catch (IOException ex) {
			throw new ServiceException("Failed to read template " + name);
		}
		return result;
	}
}
