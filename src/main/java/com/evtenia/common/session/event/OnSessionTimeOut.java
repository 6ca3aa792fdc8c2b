package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.service.SessionService;

/**
 * This <code>Event</code> indicates that a SessionContext has timed out
 */
public class OnSessionTimeOut extends AbstractEvent<SessionService, String> implements Event<SessionService, String> {

	/**
	 * Default Constructor
	 * @param session
	 * @param type
	 */
	public OnSessionTimeOut(SessionService session, String type) {
		// The source is the service, not the SessionContext, with a String as the second argument,
		// matching OnSessionStart and OnSessionEnd.
		super(session, type);
	}

}
