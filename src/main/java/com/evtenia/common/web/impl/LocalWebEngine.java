package com.evtenia.common.web.impl;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.authentication.service.AuthenticationService;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.model.TransactionContext;
import com.evtenia.common.session.service.SessionService;
import com.evtenia.common.user.model.User;
import com.evtenia.common.user.service.UserService;
import com.evtenia.common.web.RequestHandler;
import com.evtenia.common.web.WebEngine;
import com.evtenia.common.web.publisher.DWRModelObjectEventPublisher;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.proxy.dwr.Util;

public class LocalWebEngine implements WebEngine
{
	private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();
	private static final Logger LOG = Logger.getLogger(LocalWebEngine.class);
	private static final String UID = "DOVE_UID";
	private static final String SESSION_ID = "DOVE_SESSIONID";
	private static final String EVENT_PUB_CTX_BEAN_NAME = "eventPublisher";
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * User session contexts, keyed by user uid.
	 */
	private final Map<String,SessionContext> sessions = new HashMap<String,SessionContext>();

	private String sessionCredentials;
	private Map<String,RequestHandler> requestHandlers;
	private SessionService sessionService;

	private UserService userService;
	
	private AuthenticationService authService;
	
	private String requestHandlerBeanId;
	
	private String userServiceBeanId;
	private String sessionServiceBeanId;
	private String authServiceBeanId;

	private String unusedProperties;
	/**
	 * @return the sessions
	 */
	private Map<String, SessionContext> getSessions() {
		return sessions;
	}

	/**
	 * @return the sessionCredentials
	 */
	public String getSessionCredentials() {
		return sessionCredentials;
	}

	/**
	 * @param newSessionCredentials the sessionCredentials to set
	 */
	public void setSessionCredentials(final String newSessionCredentials) {
		sessionCredentials = newSessionCredentials;
	}

	/**
	 * @return the sessionServiceBeanId
	 */
	public String getSessionServiceBeanId() {
		return sessionServiceBeanId;
	}

	/**
	 * @param newSessionServiceBeanId the sessionServiceBeanId to set
	 */
	public void setSessionServiceBeanId(String newSessionServiceBeanId) {
		sessionServiceBeanId = newSessionServiceBeanId;
	}

	/**
	 * Getter for sessionService.
	 * @return the sessionService
	 */
	public SessionService getSessionService() {
		// The bean is looked up on first use only. A service passed to the setter beforehand takes
		// precedence, and the bean id must be set before the first call.
		if (sessionService == null)
		{
			sessionService = (SessionService) CONFIG.getObjectById(getSessionServiceBeanId());
		}
		return sessionService;
	}

	/**
	 * Setter for sessionService.
	 * @param newSessionService the sessionService to set
	 */
	public void setSessionService(final SessionService newSessionService) {
		sessionService = newSessionService;
	}

	/**
	 * @return the requestHandlerBeanId
	 */
	public String getRequestHandlerBeanId() {
		return requestHandlerBeanId;
	}

	/**
	 * @param beanId the requestHandlerBeanId to set
	 */
	public void setRequestHandlerBeanId(String beanId) {
		this.requestHandlerBeanId = beanId;
	}

	/**
	 * @return the userServiceBeanId
	 */
	public String getUserServiceBeanId() {
		return userServiceBeanId;
	}

	/**
	 * @param beanId the userServiceBeanId to set
	 */
	public void setUserServiceBeanId(String beanId) {
		this.userServiceBeanId = beanId;
	}


	/**
	 * Getter for userService.
	 * @return the userService
	 */
	public UserService getUserService() {
		// Looked up on first use by bean id, like the session service.
		if(userService == null)
			userService = (UserService) CONFIG.getObjectById(getUserServiceBeanId());
		return userService;
	}

	/**
	 * Setter for userService.
	 * @param newUserService the userService to set
	 */
	public void setUserService(final UserService newUserService) {
		userService = newUserService;
	}
	
	/**
	 * @return the authServiceBeanId
	 */
	public String getAuthServiceBeanId() {
		return authServiceBeanId;
	}

	/**
	 * @param beanId the authServiceBeanId to set
	 */
	public void setAuthServiceBeanId(String beanId) {
		this.authServiceBeanId = beanId;
	}
	
	/**
	 * @return the unusedProperties
	 */
	public String getUnusedProperties() {
		return unusedProperties;
	}

	/**
	 * @param unusedProperties the unusedProperties to set
	 */
	public void setUnusedProperties(String unusedProperties) {
		this.unusedProperties = unusedProperties;
	}

	/**
	 * Getter for authService.
	 * @return the authService
	 */
	public AuthenticationService getAuthService() {
		// Looked up on first use by bean id, like the session service.
		if(authService == null)
			authService = (AuthenticationService) CONFIG.getObjectById(getAuthServiceBeanId());
		return authService;
	}

	/**
	 * Setter for authService.
	 * @param newAuthService the authService to set
	 */
	public void setAuthService(final AuthenticationService newAuthService) {
		authService = newAuthService;
	}

	/**
	 * Getter for requestHandlers.
	 * @return the requestHandlers
	 */
	@SuppressWarnings("unchecked")
	public Map<String,RequestHandler> getRequestHandlers() {
		if (requestHandlers == null)
		{
			// Fixed bean name, not configurable like the services. The map is keyed by transaction
			// type.
			requestHandlers = (Map<String,RequestHandler>) CONFIG.getObjectById("webEngineRequestHandlers");
		}
		return requestHandlers;
	}

	/**
	 * Setter for requestHandlers.
	 * @param newRequestHandlers the requestHandlers to set
	 */
	public void setRequestHandlers(final Map<String,RequestHandler> newRequestHandlers) {
		requestHandlers = newRequestHandlers;
	}



/**
 * @param scriptSession The DWR ScriptSession to use
 * @return The DWR Util object
 */
public Util createUtil(final ScriptSession scriptSession)
{
	return new Util(scriptSession);
}


	/**
	 * Sends "TYPE=LOGONUSER|TXID=NULL|DATA=<user json>" as the single argument of the client
	 * function named by target.
	 */
	protected void sendLoginMessage(final ScriptSession scriptSession, final User user, final String target)
	{
		StringBuilder msgStr = new StringBuilder();
		msgStr.append("TYPE=LOGONUSER|TXID=NULL");
		msgStr.append("|DATA=");
		msgStr.append(user.toJson());
		Util util = createUtil(scriptSession);
		util.addFunctionCall(target, msgStr.toString());
	}
	/**
	 * Returns null when the user does not exist or the service throws. The exception is logged,
	 * not passed on, and the login state is updated only for a found user.
	 */
	private User loginUser(final String userId)
	{
		User result = null;
		try {	
			result = getUserService().getUser(userId);
			
			if(result != null) {
				updateUserLoginState(result);
			}
		} catch (ServiceException ex) {		
			LOG.error("Error logging in user ", ex);
		}
		return result;
	}

	private DWRModelObjectEventPublisher createPublisher(final ScriptSession dwrScriptSession,
		final String targetFunction)
	{
		DWRModelObjectEventPublisher result = getDWRModelObjectEventPublisherFromConfig();
		result.setScriptSession(dwrScriptSession);
		result.setTargetFunction(targetFunction);
		return result;
	}
	private DWRModelObjectEventPublisher getDWRModelObjectEventPublisherFromConfig()
	{
		// The bean must exist in the application config. A missing bean fails fast here rather
		// than with a null pointer later.
		DWRModelObjectEventPublisher result = (DWRModelObjectEventPublisher) CONFIG.getObjectById(EVENT_PUB_CTX_BEAN_NAME);
		if (result == null)
		{
			throw new IllegalStateException("DWR (bean: " + EVENT_PUB_CTX_BEAN_NAME + ") is not within the application config.");
		}
		return result;
	}
	/**
	 * Add the user session context to the session maps
	 * @param user The user
	 * @param context The session context
	 */
	private  void addUserSessionContext(final User user, final SessionContext context)
	{
		final String uid = user.getUid();
		// A later context for the same uid replaces the earlier one in the map.
		getSessions().put(uid, context);
	}
	/**
	 * Perform the cleanup required to end user sessions associated with the given user.
	 */
	private void endUserSessions(final String uid)
	{
		LOG.info("Ending user session: " + uid);
		// The context is removed from the map before endSession is called, so it is gone from the
		// map even if ending the session throws.
		SessionContext context = getSessions().remove(uid);
		if (context != null)
		{
			String sid = context.getSessionId();
			getSessionService().endSession(sid);
		}
		else
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("User has no active session context.");
			}
		}
	}

	/**
	 * Logs in the user that logon recorded in the HTTP session (DOVE_UID, DOVE_SESSIONID), records
	 * the user's session context, hands the context a publisher for this script session and target
	 * function under EVENT_PUB_CTX_BEAN_NAME, and sends the login message.
	 * @see com.evtenia.common.web.WebEngine#connect(java.lang.String)
	 * @param targetFunction The JavaScript function targeted by the connection.
	 * @return "true" if the user was connected, otherwise "false".
	 */
	@Override
	public String connect(final String targetFunction)
	{
		boolean result = false;
		
		LOG.info("Starting connection process for session using target " + targetFunction);
		
		// This depends on a DWR call being in progress; WebContextFactory.get() supplies the
		// context of the current request.
		WebContext webContext = WebContextFactory.get();
		ScriptSession scriptSession = webContext.getScriptSession();
		HttpSession httpSession = webContext.getSession();
		String uid = (String) httpSession.getAttribute(UID);
		SessionContext context = getSessionService().getSession((String) httpSession.getAttribute(SESSION_ID));
		User user = (uid == null || context == null) ? null : loginUser(uid);
		if (user != null)
		{
			addUserSessionContext(user, context);
			context.setAttribute(EVENT_PUB_CTX_BEAN_NAME, createPublisher(scriptSession, targetFunction));
			sendLoginMessage(scriptSession, user, targetFunction);
			result = true;
		}
		LOG.debug("Connection attempt returned " + result);
		return String.valueOf(result);
	}

	/**
	 * @see com.evtenia.common.web.WebEngine#disconnect(java.lang.String)
	 * @param sessionId The session id.
	 */
	@Override
	public void disconnect(final String sessionId)
	{
		SessionContext sCtx = getSessionService().getSession(sessionId);
		String uid = null;
		if (sCtx != null)
		{
			// The uid stored under DOVE_UID links the session to the user's entry in the sessions
			// map.
			uid = (String) sCtx.getAttribute(UID);
		}
		if (uid != null)
		{
			if (LOG.isTraceEnabled())
			{
				LOG.trace("Disposing of user session - user found in HTTP session.");
			}
			endUserSessions(uid);
		}
		else
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Unable to dispose of session, uid value is missing from the HTTP session.");
			}
		}
	}
	/**
	 * Starts a new transaction through the handler registered for its type.
	 * @param sessionId The session id.
	 * @param type The type of the transaction to start, works out which handler to use to handle it.
	 * @param  data The data in JSON format that tells you details about what you are meant to be doing.
	 * @return String As defined by the type
	 */
		@Override
		public String startTx(final String sessionId, final String type, final String data)
		{
			// Result is "FAILED" when the session is unknown, "NOT SUPPORTED" when no handler is
			// registered for the type, and otherwise whatever the handler returns.
			String result = "FAILED";
			SessionContext sCtx = getSessionService().getSession(sessionId);
			if (sCtx == null)
			{
				LOG.error("No session context .... extreme failure");
			}
			else
			{
				RequestHandler handler = getRequestHandlers().get(type);
				if (handler == null)
				{
					LOG.warn("Failed to start new transaction for " + type);
					result = "NOT SUPPORTED";
				}
				else
				{
					// Now we get the data in JSON format and ....
					Map<String, Object> parsedData = JsonTool.parse(data, true);
					if (LOG.isDebugEnabled())
					{
						LOG.debug("parsed json :" + data);
					}
					// Configured keys are stripped before the handler sees the data, so a handler
					// never receives them.
					removeUnused(parsedData);
					result = (String) handler.handleStart(parsedData, sCtx);
				}
			}
			if (LOG.isTraceEnabled())
			{
				LOG.trace("startTx returned " + result);
			}
			return result;
		}
		
		/**
		 * Removes the comma separated unusedProperties keys from the parsed data.
		 */
		private void removeUnused(Map<String, Object> data)
		{
			if(StringUtils.isNotBlank(unusedProperties))
			{
				// The split does no trimming: "a, b" removes "a" and " b", not "b".
				String[] propertyNames = unusedProperties.split(",");
				for(String property:propertyNames)
				{
					data.remove(property);
				}
			}
			
		}
		/**
		 * Update a transaction through the handler registered for its type.
		 * @param sessionId The session id.
		 * @param txId The transaction id we're working on.
		 * @param data The data in JSON format to use.
		 * @return A boolean : true for success, false for failure.
		 */
		@Override
		public boolean updateTx(String sessionId, String txId, String data)
			{
				// Get the session.
				boolean result = false;
				SessionContext sCtx = getSessionService().getSession(sessionId);
				if (sCtx == null)
				{
					LOG.error("No session context .... extreme failure");
				}
				else
				{
					// The handler and model come from the "TYPE" and "MODEL" attributes that the
					// transaction holds.
					TransactionContext tx = sCtx.getTransaction(txId);
					String type = (String) tx.getAttribute("TYPE");
					RequestHandler handler = getRequestHandlers().get(type);
					if (handler == null)
					{
						LOG.warn("Failed to start new transaction for " + type);
					}
					else
					{
						// Now we get the data in JSON format and ....
						Map<String, Object> dataMap = JsonTool.parse(data, true);
						// A "txId" key sent by the client is overwritten with the transaction id
						// from the call.
						dataMap.put("txId", txId);

						ModelObject mObj = (ModelObject) tx.getAttribute("MODEL");

						result = handler.handleUpdate(mObj, dataMap, sCtx);
						if (result == false)
						{
							LOG.error("Update failed");
						}

					}
				}
				// False covers an unknown session, a missing handler and a failed update alike.
				return result;
			}
		/**
		 * Cancel a transaction 
		 * @param sessionId The session id.
		 * @param txId The transaction id.
		 */
		@Override
		public void cancelTx(final String sessionId, final String txId)
		{
			// Get the session.
					SessionContext sCtx = getSessionService().getSession(sessionId);
					if (sCtx == null)
					{
						LOG.error("No session context .... extreme failure");
					}
					else
					{
						TransactionContext tx = sCtx.getTransaction(txId);
						String type = (String) tx.getAttribute("TYPE");
						// As in updateTx, the handler is chosen by the type stored on the
						// transaction and is handed the model stored under "MODEL".
						RequestHandler handler = getRequestHandlers().get(type);
						if (handler == null)
						{
							LOG.warn("Failed to start new transaction for " + type);
						}
						else
						{
							boolean result = handler.handleCancel((ModelObject) tx.getAttribute("MODEL"), txId, sCtx);
							// If it fails, there is nothing more to do here beyond logging it.
							if (result == false)
							{
								LOG.error("Cancel failed");
							}
						}
					}
		}
	
		/**
		 * Updates the date last accessed for a user
		 * @param usr The user object
		 */
		private void updateUserLoginState(User usr)
		{
		  	// Sets the last-accessed time to now and persists it through the user service.
		  	usr.setLastAccessed(Calendar.getInstance().getTime());
		  	getUserService().update(usr);
		}

}
