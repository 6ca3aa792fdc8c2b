package com.evtenia.common.web.security;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.service.SessionService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;

/**
 * User authentication success handler. 
 */
public class UserAuthenticationSuccessHandler extends SimpleUrlAuthenticationSuccessHandler {

	/** Logger. **/
	private static final Logger LOG = Logger.getLogger(UserAuthenticationSuccessHandler.class);
	
	/** Configuration. **/
	private static final ApplicationConfiguration CONFIG =
		ApplicationConfigurationFactory.getConfiguration();
	
	/** Datasource. **/
	private String dataSourceType;
	
	/** Session service.**/
	private SessionService sessionService;
	
	/** Session service bean id.**/
	private String sessionServiceBeanId;
	
	/** Session credentials.**/
	private String sessionCredentials;
	
	/** Version.**/
	private String version;

	/**
	 * Get the datasource type.
	 * @return Datasource type.
	 */
	public String getDataSourceType() {
		return dataSourceType;
	}

	/**
	 * Set the datasource type.
	 * @param dataSourceType Datasource type.
	 */
	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	/**
	 * Get the session service, looking it up by bean id when not yet set.
	 * @return Session service.
	 */
	public SessionService getSessionService() {
		// Looks the service up by bean id only on first use, so a service set through the setter
		// always takes precedence over the bean id.
		if (sessionService == null) {
			sessionService = (SessionService) CONFIG.getObjectById(getSessionServiceBeanId());
		}
		
		return sessionService;
	}

	/**
	 * Set the session service.
	 * @param newSessionService Session service.
	 */
	public void setSessionService(SessionService newSessionService) {
		sessionService = newSessionService;
	}

	/**
	 * Get the session service bean id.
	 * @return Session service bean id.
	 */
	public String getSessionServiceBeanId() {
		return sessionServiceBeanId;
	}

	/**
	 * Set the session service bean id.
	 * @param newSessionServiceBeanId Session service bean id.
	 */
	public void setSessionServiceBeanId(String newSessionServiceBeanId) {
		sessionServiceBeanId = newSessionServiceBeanId;
	}

	/**
	 * Get the session credentials.
	 * @return Session credentials.
	 */
	public String getSessionCredentials() {
		return sessionCredentials;
	}

	/**
	 * Set the session credentials.
	 * @param newSessionCredentials Session credentials.
	 */
	public void setSessionCredentials(String newSessionCredentials) {
		sessionCredentials = newSessionCredentials;
	}

	/**
	 * Get the version.
	 * @return Version.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the version.
	 * @param version Version.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication)
					throws IOException, ServletException {
		LOG.info("User logged on OK");
		LOG.info("Datasource configured " + getDataSourceType());
		LOG.info("Version " + getVersion());
		
		// A new session is started on every successful logon, using the configured credentials,
		// before the redirect and even when no authentication is found below.
		String sessionId = getSessionService().startSession(sessionCredentials);
		
		// The parent class sends the redirect to the target URL, so the session attributes below
		// are written after that.
		super.onAuthenticationSuccess(request, response, authentication);
		
		// This creates an HTTP session if the request has none yet.
		HttpSession session = request.getSession();
		
		// The attributes are only recorded when the security context holds an authentication;
		// otherwise the started session id is not stored anywhere.
		if (SecurityContextHolder.getContext() != null &&
				SecurityContextHolder.getContext().getAuthentication() != null) {
			String userId = SecurityContextHolder.getContext().getAuthentication().getName();
			session.setAttribute("DOVE_UID", userId);
			session.setAttribute("DATASOURCE_TYPE", getDataSourceType());
			session.setAttribute("LOGIN", "TRUE");
			session.setAttribute("DOVE_VERSION", getVersion());
			session.setAttribute("DOVE_SESSIONID", sessionId);
			
			// The service must return a context for the id it has just started; a null here would
			// throw.
			SessionContext sessionContext = getSessionService().getSession(sessionId);
			sessionContext.setAttribute("DOVE_UID", userId);
		}
	}
}
