/*
 * Supplies application objects by id from a Spring XML application context, which is either handed
 * in through setApplicationContext or built lazily on the first lookup. getObjectById and
 * newInstance both go through getContext. getContext reads the config.dir, config.name and
 * config.source system properties, turns the names into paths with getFilenames and builds the
 * context in loadContextFromFile. Building the context also loads its applicationProperties bean
 * into the inherited properties.
 */
package com.evtenia.common.application.spring;

import com.evtenia.common.application.AbstractApplicationConfiguration;
import com.evtenia.common.application.ApplicationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public final class SpringConfiguration extends AbstractApplicationConfiguration implements ApplicationContextAware{

	private static final Logger LOG = Logger.getLogger(SpringConfiguration.class);
	/**
	 * Volatile so that the unsynchronized read in getContext sees a context published by another
	 * thread or by setApplicationContext.
	 */
	private volatile ApplicationContext context = null;
	@Override
    public void setApplicationContext(ApplicationContext newContext){
		this.context = newContext;
	}

	private ApplicationContext getContext(){
		ApplicationContext result = this.context;
		if(result == null){
			synchronized(this){	
				// Checked again under the lock so that two threads passing the first null test
				// together build the context only once.
				if(this.context != null) return this.context;
				String dir = System.getProperty("config.dir");
				String name = System.getProperty("config.name", "app.xml");
				// Any config.source value other than exactly "fileSystem" selects the classpath
				// loader.
				boolean isFileSystem = System.getProperty("config.source", "fileSystem").compareTo("fileSystem") == 0? true : false;
				if(dir == null) dir = "";
				String[] filename = this.getFilenames(name, dir);
				if(filename == null || filename.length == 0){
					LOG.error("Failed to setup spring configuration, no system property for 'config.dir'");
					throw SpringConfigurationException.newInstance("Failed to setup springconfiguration, no system property for 'config.dir'");
				}
				result = loadContextFromFile(filename, dir, isFileSystem);
				context = result;
			}
		}
		return this.context;
	}
	
	@Override
	public Object getObjectById(String id) {
		Object result = null;
		try{			
			// Only a missing bean definition is turned into an ApplicationException; other lookup
			// failures propagate unchanged.
			result = this.getContext().getBean(id);
		}
		catch(NoSuchBeanDefinitionException ex){
			LOG.error("No bean called "+id+"found.",ex);
			throw new ApplicationException(ex.getMessage());
		}
		return result;
	}

	@Override
	public Object newInstance(String id, Object[] args) {
		Object result = null;
		try{			
			// The args are passed to Spring's getBean as explicit constructor or factory
			// arguments.
			result = this.getContext().getBean(id, args);
		}
		catch(NoSuchBeanDefinitionException ex){
			LOG.error("No bean called "+id+"found.",ex);
			throw new ApplicationException(ex.getMessage());
		}
		return result;
	}
	
	/**
	 * Configured name may be a comma separated list of configuration filenames.
	 */
	private String[] getFilenames(String name, String dir){
		// Example: dir "/etc/app" and name "a.xml,b.xml" give "/etc/app/a.xml" and
		// "/etc/app/b.xml" when the separator is "/". Names are not trimmed, so "a.xml, b.xml"
		// keeps the space before b.xml. An empty dir still leaves a leading separator.
		ArrayList<String>result = new ArrayList<String>();
		if(name.contains(",")){//String is comma separated names so process accordingly
			for(String file : name.split(",")){
				result.add(dir+File.separator+file);
				if(LOG.isDebugEnabled()) LOG.debug("Trying to setup using config directory "+dir+File.separator+file);
			}
		}
		else{//Process single name string as files to treat
			result.add(dir+File.separator+name);
			if(LOG.isDebugEnabled()) LOG.debug("Trying to setup using config directory "+dir+File.separator+name);
		}
		return result.toArray(new String[result.size()]);
	}
		
	private ApplicationContext loadContextFromFile(String[] filename, String dir, boolean isFileSystem){
		ApplicationContext result = null;
		if(isFileSystem){
			if(dir.isEmpty()) LOG.warn("config.dir not set - defaulting to current working directory");
			result = new FileSystemXmlApplicationContext(filename);
		}
		else{
			if(dir.isEmpty()) LOG.warn("config.dir not set - defaulting to context path root");
			result = new ClassPathXmlApplicationContext(filename);
		}
		try{//Try and load application properties from this spring context
			// A missing bean and a bean that is not a Properties both land in the catch below,
			// which leaves earlier properties in place.
			this.setProperties((Properties)result.getBean("applicationProperties"));
		}
		catch(Exception ex){//If spring context does not contain a properties bean then keep any properties set earlier.
			if(this.getProperties() == null) LOG.warn("No application properties found, continuing without them");
		}
		return result;
	}	
}
