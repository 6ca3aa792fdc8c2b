/*
 * Logs a user on from the username and password request parameters. It joins them into one
 * credential string and authenticates it through the authentication service. On success it opens a
 * session through the session service and records the username on that session. The view carries
 * the username with the new session id, or with a null session id when authentication fails. Both
 * services are looked up by bean id on first use and then cached.
 */
package com.evtenia.common.web.controller;

import com.evtenia.common.authentication.service.AuthenticationService;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.service.SessionService;
import com.evtenia.common.web.view.LogonResponseView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

public class LogonController extends AbstractMvcController {
	private static final Logger LOG = Logger.getLogger(LogonController.class);
	private AuthenticationService authService;
	private String authServiceBeanId;
	private SessionService sessionService;
	private String sessionServiceBeanId;

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		boolean authorised = false;
		ModelAndView result = new ModelAndView();
		Map<String, String[]> params = request.getParameterMap();
		String credentials = getCredentials(params);
		// When the auth service is not running, no view is set, so the empty ModelAndView is
		// returned and authorised stays false.
		if (getAuthService().isRunning()) {
			authorised = getAuthService().authenticate(credentials);
			String username = params.get("username")[0];
			if (authorised) {
				String sessionId = getSessionService().startSession(credentials);
				SessionContext session = getSessionService().getSession(sessionId);
				// DOVE_UID is the key name AbstractMvcController reads for the user id, though it
				// reads it from the HttpSession, not from this SessionContext.
				session.setAttribute("DOVE_UID", username);
				result.setView(new LogonResponseView(username, sessionId));
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("user " + username + " could not be authenticated");
				}
				result.setView(new LogonResponseView(username, null));
			}
		} else if (LOG.isDebugEnabled()) {
			LOG.debug("Auth service is not running");
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("logon  attempt returned " + authorised);
		}
		return result;
	}

	public AuthenticationService getAuthService() {
		if (authService == null) {
			authService = (AuthenticationService) getConfig().getObjectById(getAuthServiceBeanId());
		}
		return authService;
	}

	public void setAuthService(AuthenticationService newAuthService) {
		this.authService = newAuthService;
	}

	public String getAuthServiceBeanId() {
		return authServiceBeanId;
	}

	public void setAuthServiceBeanId(String beanId) {
		this.authServiceBeanId = beanId;
	}

	public SessionService getSessionService() {
		if (sessionService == null) {
			sessionService = (SessionService) getConfig().getObjectById(getSessionServiceBeanId());
		}

		return sessionService;
	}

	public void setSessionService(SessionService newSessionService) {
		this.sessionService = newSessionService;
	}

	public String getSessionServiceBeanId() {
		return sessionServiceBeanId;
	}

	public void setSessionServiceBeanId(String newSessionServiceBeanId) {
		this.sessionServiceBeanId = newSessionServiceBeanId;
	}

	/**
	 * Joins the first value of each parameter as uid=<username>&pwd=<password>; for example,
	 * username u1 and password p1 give uid=u1&pwd=p1. The same string is used both to authenticate
	 * and to start the session.
	 */
	private String getCredentials(Map<String, String[]> params) {
		StringBuilder credentials = new StringBuilder();
		credentials.append("uid=");
		credentials.append(params.get("username")[0]);
		credentials.append("&");
		credentials.append("pwd=");
		credentials.append(params.get("password")[0]);
		return credentials.toString();
	}
}
