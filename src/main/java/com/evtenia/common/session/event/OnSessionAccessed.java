package com.evtenia.common.session.event;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.impl.AbstractEvent;
import com.evtenia.common.session.model.SessionContext;

/**
 * This <code>Event</code> indicates that a SessionContext has been accessed
 */
public class OnSessionAccessed extends AbstractEvent<SessionContext, String> implements Event<SessionContext, String> {

	/**
	 * Default Constructor
	 * @param session
	 * @param type
	 */
	public OnSessionAccessed(SessionContext session, String type) {
		// SessionContextImpl always passes itself as the source and its own session ID as the
		// second argument.
		super(session, type);
	}

}
