package com.evtenia.common.application;

import com.evtenia.common.application.spring.SpringConfiguration;

/**
 * Hands out the one configuration the program uses. The configuration loads its files on first
 * use, so this may be called from static fields before any file is loaded. A Spring context that
 * declares a bean with this factory method hands itself to the configuration.
 */
public final class ApplicationConfigurationFactory {

	private static final SpringConfiguration CONFIGURATION = new SpringConfiguration();

	private ApplicationConfigurationFactory() {
	}

	public static ApplicationConfiguration getConfiguration() {
		return CONFIGURATION;
	}
}
