/*
 * Contract for managing password change requests, each looked up by a unique reference string:
 * create, load, save, delete and filtered search. Implementations are also a Service, so they have
 * a running state, and an event Listener.
 */
package com.evtenia.common.password.service;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;
import com.evtenia.common.password.model.PasswordChangeRequestList;
import com.evtenia.common.service.Service;

public interface PasswordService extends Service, Listener<Event<?,?>> {

	PasswordChangeRequest createPasswordChangeRequest(String uniqueRef) throws PasswordException;
	
	boolean update(PasswordChangeRequest passwordChangeRequest);

	void delete(PasswordChangeRequest passwordChangeRequest);

	PasswordChangeRequest getPasswordChangeRequest(String uniqueRef);
	
	PasswordChangeRequestList find(PasswordChangeRequestFilter filter);
	
}
