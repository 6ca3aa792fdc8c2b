package com.evtenia.common.session.service.impl;

import com.evtenia.common.authentication.service.AuthenticationService;
import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;
import com.evtenia.common.session.event.OnSessionAccessed;
import com.evtenia.common.session.event.OnSessionEnd;
import com.evtenia.common.session.event.OnSessionStart;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.model.impl.SessionContextImpl;
import com.evtenia.common.session.service.SessionService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This <code>AbstractSessionService</code> provides the default
 * {@link SessionService} implementation
 */
public abstract class AbstractSessionService extends AbstractService implements SessionService, Listener {

	private static final Logger LOG = Logger.getLogger(AbstractSessionService.class);
	/**
	 * 30 minutes: 1000 ms x 60 x 30 = 1,800,000 ms; the trailing l makes the last multiplication
	 * long.
	 */
	private static final long DEFAULT_TIMEOUT = 1000 * 60 * 30l;
	private AuthenticationService authenticationService;
	private Map<String, SessionContext> sessions;
	/**
	 * Keyed by session ID; an entry lives from startSession until endSession, including one
	 * triggered by timeout. Both maps are synchronized, because the monitor thread reads them
	 * while clients start and end sessions.
	 */
	private final Map<String, Calendar> lastAccessed = Collections.synchronizedMap(new HashMap<String, Calendar>());
	private long timeOut = DEFAULT_TIMEOUT;
	private _TimeOutMonitor monitor;
	private volatile boolean monitorRunning;
	
	/**
	 * Constructor to create a new instance
	 * @param name of the service
	 */
	public AbstractSessionService(String name) {
		super(name);
	}


	/**
	 * Implementation of the start process. Initialises the Authentication
	 * Service. If the initialisation fails then this service also fails
	 */
	public boolean doStart() {
		boolean result = false;
		if (getAuthenticationService() != null) {
			if (getAuthenticationService().isFailed()) {
				LOG.error("AuthenticationService has previously failed !!");
			} else {
				try {
					if (getAuthenticationService().isStopped()) {
						LOG.info("Starting AuthenticationService");
						getAuthenticationService().start();
					}
					// sessions exists only after this point; if the authentication service fails
					// or does not start, it stays null.
					sessions = Collections.synchronizedMap(new HashMap<String, SessionContext>());
					result = true;
				} catch (ServiceException ex) {
					LOG.error("Failed to start authentication service", ex);
				}
			}
			// The monitor starts whether or not the authentication start succeeded; its first loop
			// gives up if this service never runs.
			monitorRunning = true;
			monitor = new _TimeOutMonitor(this);
			monitor.start();
		} else {
			LOG.error("Not Authentication Service configured");
		}
		return result;
	}

	/**
	 * Always succeeds. Ends the timeout monitor; the next start begins a new one.
	 */
	public boolean doStop() {
		monitorRunning = false;
		if (monitor != null) {
			monitor.interrupt();
		}
		return true;
	}

	/**
	 * Get the {@link AuthenticationService} instance
	 * @return AuthenticationService
	 */
	public final AuthenticationService getAuthenticationService() {
		return authenticationService;
	}

	/**
	 * Set the {@link AuthenticationService} instance
	 * @param service
	 */
	public final void setAuthenticationService(AuthenticationService service) {
		this.authenticationService = service;
	}
	
	/**
	 * Get the configured session Time Out
	 * @return long time
	 */
	public final long getTimeOut() {
		return timeOut;
	}
	
	/**
	 * Set the configured session Time Out
	 * @param newTimeOut
	 */
	public final void setTimeOut(long newTimeOut) {
		this.timeOut = newTimeOut;
	}
	
	/**
	 * Delegate the credentials for validation by the
	 * AuthenticationService
	 * 
	 * @param credentials
	 * @return
	 */
	private boolean checkAuth(String credentials) {
		// Credentials are checked only while the authentication service runs; otherwise the
		// session is refused.
		boolean result = getAuthenticationService().isRunning();
		if (result) {
			result = result && getAuthenticationService().authenticate(credentials);
		} else {
			LOG.error("Can not authenticate credentials, service is not running");
		}
		return result;
	}
	
	@Override
	public final String startSession(String credentials) {
		// Null is returned when authentication is refused.
		String result = null;
		// Always check credentials
		if (checkAuth(credentials)) {
			SessionContext session = new SessionContextImpl();
			// Listening to the context lets each access reset its idle time.
			session.addListener(this);
			sessions.put(session.getSessionId(), session);
			// The start time counts as the first access, so a session with no later access still
			// times out.
			lastAccessed.put(session.getSessionId(), Calendar.getInstance());
			getEventHandler().fireEvent(new OnSessionStart(this, session.getSessionId()));
			result = session.getSessionId();
		}
		return result;
	}

	@Override
	public final void endSession(String sessionId) {
		// Removed before the event fires, so listeners no longer find it through getSession; an
		// unknown ID is ignored.
		SessionContext session = sessions.remove(sessionId);
		lastAccessed.remove(sessionId);
		if (session != null) {
			getEventHandler().fireEvent(new OnSessionEnd(this, session.getSessionId()));
			// Disposed after the event, so listeners may still use the SessionContext while
			// handling it.
			session.dispose();
		}
	}
	
	/**
	 * Get the SessionContext for the given sessionId
	 */
	@Override
	public final SessionContext getSession(final String sessionId) {
		return sessions.get(sessionId);
	}

	public final void onEvent(Event event) {
		if (event instanceof OnSessionAccessed) {
			Calendar now = Calendar.getInstance();
			// The event data is taken as the session ID; any ID gets recorded, and endSession
			// later ignores one not in sessions.
			lastAccessed.put((String) event.getData(), now);
		}
	}
	
	/**
	 * This class is responsible for running the SessionService TimeOut process
	 */
	class _TimeOutMonitor extends Thread {

		private final SessionService parent;

		_TimeOutMonitor(SessionService newParent) {
			parent = newParent;
		}

		@Override
		public void run() {
			LOG.debug("Starting the timeout monitor");

			int startRetry = 0;
			// Waits up to seven sleeps for the service to run: startRetry 0 to 6, then breaks;
			// with the default that is 3.5 hours.
			while (!parent.isRunning()) {
				try {
					Thread.sleep(timeOut);
				} catch (InterruptedException ex) {
					LOG.error("FAILED to sleep !!!!!", ex);
				}
				if (parent.isFailed()) {
					break;
				}
				LOG.info("Checking for start " + startRetry);
				if (startRetry > 5) {
					break;
				}
				startRetry++;
			}

			while (monitorRunning && parent.isRunning()) {
				LOG.debug("Checking sessions");
				try {
					// Checks run once per timeOut, so a session can live nearly twice timeOut:
					// accessed just after one check, it ends two checks later.
					Thread.sleep(timeOut);
					Calendar now = Calendar.getInstance();
					// Iterate over a copy, endSession removes from the map
					for (String id : new ArrayList<>(lastAccessed.keySet())) {
						// Work on a copy so the stored access time is not shifted. A session ended
						// since the copy was taken counts as accessed now, so it is passed over.
						Calendar checkValue = (Calendar) lastAccessed.getOrDefault(id, now).clone();
						// The int cast keeps timeOut within int range here, up to 2,147,483,647
						// ms, about 24.8 days.
						checkValue.add(Calendar.MILLISECOND, (int) timeOut);
						// A session idle exactly timeOut is kept; only a strictly later time ends
						// it.
						if (now.after(checkValue)) {
							parent.endSession(id);
						}
					}
				} catch (InterruptedException ex) {
					LOG.error("FAILED to sleep !!!!!", ex);
				}
			}
			LOG.warn("timeout monitor stopped");
		}

	}
	
}
