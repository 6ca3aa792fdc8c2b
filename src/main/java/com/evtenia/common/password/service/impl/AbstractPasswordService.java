/*
 * Base password service that stores password change requests through the inherited EIS service.
 * Each request is keyed by KeyBuilder.buildKey of a unique reference and saved under this
 * service's EIS key. Creation and single lookup check that the service is running; update, delete
 * and find do no such check here. Search results are wrapped in a new list that carries the filter
 * and has this service registered as a listener. Every public operation is final, so subclasses
 * cannot override them.
 */
package com.evtenia.common.password.service.impl;

import com.evtenia.common.eis.model.impl.AbstractModelService;
import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;
import com.evtenia.common.password.model.PasswordChangeRequestList;
import com.evtenia.common.password.model.impl.PasswordChangeRequestListImpl;
import com.evtenia.common.password.service.PasswordException;
import com.evtenia.common.password.service.PasswordService;
import com.evtenia.common.service.ServiceException;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Common logic for password service
 * 
 */
public abstract class AbstractPasswordService extends AbstractModelService implements PasswordService, Listener<Event<?,?>> {

	private static final Logger LOG = Logger.getLogger(AbstractPasswordService.class);

	public AbstractPasswordService() {
		super("AbstractPasswordService");
	}

	public AbstractPasswordService(String name) {
		super(name);
	}

	public final PasswordChangeRequest createPasswordChangeRequest(String uniqueRef) throws PasswordException {
		
		PasswordChangeRequest result = null;
		
		if (isRunning()) {
			
			// Loads first so that a reference is created only once; an existing request makes the
			// call throw rather than overwrite it.
			PasswordChangeRequest found = getEisService().load(PasswordChangeRequest.class, KeyBuilder.buildKey(uniqueRef), getEisKey());
			
			if (found == null) {
				
				result = getEisService().newInstance(PasswordChangeRequest.class, KeyBuilder.buildKey(uniqueRef), getEisKey());
				if (result != null) {
					if (!getEisService().save(result, getEisKey())) {
						LOG.error("Failed to save new password change request " + result.toString());
						// A failed save yields null rather than an exception, so callers must
						// check the result for null.
						result = null;
					}
				}
				else {
					LOG.error("Failed to create new password change request");
				}
			}
			else {
				String errorMsg = "Password change request already exisits for id " + Arrays.toString(KeyBuilder.buildKey(uniqueRef));
				LOG.error(errorMsg);
				throw new PasswordException(errorMsg);
			}
		}
		else {
			LOG.error("This service is not running");
			// Unlike getPasswordChangeRequest, which returns null when the service is stopped,
			// creation throws here.
			throw new ServiceException("Service not running");
		}
		return result;
	}
	
	/**
	 * Find password change requests according to the filter 
	 */
	public final PasswordChangeRequestList find(PasswordChangeRequestFilter filter) {
		PasswordChangeRequestList result = null;
		
		// If doFind returns null, find also returns null instead of an empty list.
		ModelList<PasswordChangeRequest> itemsFoundList = doFind(PasswordChangeRequest.class, PasswordChangeRequestList.class, filter);
		
		if (itemsFoundList != null) {
			result = new PasswordChangeRequestListImpl();
			result.setFilter(filter);
			result.setItems(itemsFoundList.getItems());
			// Registers this service, itself an event listener, on the returned list so that it
			// receives that list's events.
			result.addListener(this);
		}
		
		return result;
	}
	
	/**
	 * Update password change request.
	 * 
	 * @return true if updated successfully
	 */
	public final boolean update(PasswordChangeRequest passwordChangeRequest) {
		if (LOG.isDebugEnabled()) { 
			LOG.debug("Updating passwordChangeEvent Record [" + passwordChangeRequest + "]"); 
		}
		// Saves without the running check that create and lookup use; the result is whatever the
		// EIS save reports.
		return getEisService().save(passwordChangeRequest, getEisKey());
	}
	
	
	public final void delete(PasswordChangeRequest passwordChangeRequest) {
		if (LOG.isDebugEnabled()) { 
			LOG.debug("Updating passwordChangeEvent Record [" + passwordChangeRequest + "]"); 
		}
		 getEisService().delete(passwordChangeRequest, getEisKey());
	}
	

	public final PasswordChangeRequest getPasswordChangeRequest(String uniqueRef) {
		PasswordChangeRequest result = null;
		
		if (isRunning()) {
			// The result is null both when nothing is stored for the reference and when the
			// service is stopped.
			result = getEisService().load(PasswordChangeRequest.class, KeyBuilder.buildKey(uniqueRef), getEisKey());
		}
		else {
			LOG.error("This service is not running");
		}
		return result;
	}
	
}
