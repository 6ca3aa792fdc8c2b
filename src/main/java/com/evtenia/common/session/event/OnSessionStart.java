package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.service.SessionService;

/**
 * This <code>Event</code> indicates that a Session has started
 */
public class OnSessionStart extends AbstractEvent<SessionService, String> implements Event<SessionService, String> {

	/**
	 * Default Constructor
	 * @param session
	 * @param type
	 */
	public OnSessionStart(SessionService session, String type) {
		// AbstractSessionService.startSession fires this with itself as source and the new session
		// ID, after the session is stored.
		super(session, type);
	}

}
