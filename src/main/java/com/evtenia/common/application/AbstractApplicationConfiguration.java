package com.evtenia.common.application;

import java.util.Properties;

/**
 * Holds the application properties shared by every configuration.
 */
public abstract class AbstractApplicationConfiguration implements ApplicationConfiguration {

	private Properties properties;

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties newProperties) {
		this.properties = newProperties;
	}
}
