package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.service.SessionService;

/**
 * This <code>Event</code> indicates that a Session has ended
 */
public class OnSessionEnd extends AbstractEvent<SessionService, String> implements Event<SessionService, String> {

	/**
	 * Default Constructor
	 * @param session
	 * @param type
	 */
	public OnSessionEnd(SessionService session, String type) {
		// AbstractSessionService.endSession fires this with itself as source and the ended
		// session's ID, before disposing the session.
		super(session, type);
	}

}
