/*
 * Handles a forgotten-password request: it reads a JSON body naming a user and loads that user
 * through the user service. It then records a new password change request for that user through
 * the password service and emails the request's unique reference to the user's address. The
 * response view carries FAILED unless every step succeeds, in which case it carries COMPLETED. A
 * body that parses to null or to an empty map, or that lacks the username key, makes the handler
 * throw instead of answering with a status.
 */
package com.evtenia.common.web.controller;

import com.evtenia.common.json.JsonTool;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.service.PasswordException;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;
import com.evtenia.common.web.controller.support.ForgottenPasswordEmailer;
import com.evtenia.common.web.view.ForgotPasswordResponseView;

import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * The primary controller used to handle requests to change passwords.
 */
public final class ForgotPasswordController extends AbstractPasswordController {
    private static final Logger LOG = Logger.getLogger(ForgotPasswordController.class);
    
    /**
     * Request input keys.
     */
    private static final String USER_KEY = "username";
    private static final String EMAIL_KEY = "emailAddress";
    /**
     * LOGIN_STATUS and locked match the setting LoginAttemptsController writes when it disables an
     * account, which is what lets such accounts through getUser.
     */
    private static final String LOCKED_KEY = "LOGIN_STATUS";
    private static final String LOCKED_VALUE = "locked";
    
    private ForgottenPasswordEmailer forgottenPasswordEmailer; 
    private String forgottenPasswordEmailerBeanId;
    private String emailAttributeKey; // Used to  map/lookup the user email property.

    /**
     * Falls back to emailAddress on the first read when nothing was set, and keeps that value from
     * then on.
     */
    public String getEmailAttributeKey() {
        if (emailAttributeKey == null) {
            emailAttributeKey = EMAIL_KEY;
        }
        
        return emailAttributeKey;
    }

    public void setEmailAttributeKey(String newEmailAttributeKey) {
        this.emailAttributeKey = newEmailAttributeKey;
    }
    
    /**
     * Looked up in the configuration by bean id on first use and then cached; an emailer set
     * directly skips the lookup.
     */
    public ForgottenPasswordEmailer getForgottenPasswordEmailer() {
        if (forgottenPasswordEmailer == null) {
            forgottenPasswordEmailer = (ForgottenPasswordEmailer)getConfig().getObjectById(getForgottenPasswordEmailerBeanId());
        }
        
        return forgottenPasswordEmailer;
    }

    public void setForgottenPasswordEmailer(ForgottenPasswordEmailer newForgottenPasswordEmailer) {
        this.forgottenPasswordEmailer = newForgottenPasswordEmailer;
    }

    public String getForgottenPasswordEmailerBeanId() {
        return forgottenPasswordEmailerBeanId;
    }

    public void setForgottenPasswordEmailerBeanId(String newForgottenPasswordEmailerBeanId) {
        this.forgottenPasswordEmailerBeanId = newForgottenPasswordEmailerBeanId;
    }
 
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ModelAndView result = new ModelAndView();
        // Changes only when a change request was created and the emailer reports the email as
        // sent.
        String status = "FAILED";

        if (LOG.isInfoEnabled()) {
            LOG.info("Forgotten password: Change request received.");
        }

        // getUsernameFromRequest throws on an empty body or a missing username, so in those cases
        // no view is set here.
        User user = getUser(getUsernameFromRequest(request));

        if (user != null) {
            // Uses the uid of the loaded user, so the change request records the stored identifier
            // rather than the raw request value.
            String uniqueRef = getPasswordChangeRequestReference(user.getUid());

            if (uniqueRef != null) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Forgotten password: Change request created.");
                }

                if (sendEmailAlert(uniqueRef, user)) {
                    status = "COMPLETED";
                }
            }
        }

        result.setView(new ForgotPasswordResponseView(status));
        return result;
    } 
    
    private String getEmailAddress(Map<String,String> attributes) {
        String result = null;
        
        if (attributes != null && attributes.containsKey(getEmailAttributeKey())) {
            result = attributes.get(getEmailAttributeKey());
        }
        
        return result;
    }
    
    /**
     * Get the user associated to the id /username.
     * @param uid the user id or username.
     * @return the user if enabled or locked. Otherwise, NULL.
     */
    private User getUser(String uid) {
        User result = null;
        
        // If the user service cannot be made ready, null is returned and the handler reports
        // FAILED.
        if (isUserServiceReady()) {
            try {
                result = getUserService().getUser(uid);

                // Disabled accounts are dropped unless their settings mark them locked. A disabled
                // user whose LOGIN_STATUS is locked is still returned and can reset, while a
                // disabled user with no LOGIN_STATUS gives null.
                if (result != null && !result.isEnabled() && !isLocked(result.getSettings())) {                    
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Forgot Password Controller has detected an inactive account.");
                    }
                    
                    result = null;
                }
            } catch (ServiceException se) {
                LOG.error(se.getMessage(), se);
                result = null;
            }        
        }
        
        return result;
    }
    
    private boolean isLocked(Map<String,String> attributes) {
        boolean result = false;
        
        if (attributes != null && attributes.containsKey(LOCKED_KEY)) {
            String status = attributes.get(LOCKED_KEY);
            // Matches by substring, so any status that contains locked counts as locked.
            result = status.contains(LOCKED_VALUE);
        }
        
        return result;
    }
    
    private boolean sendEmailAlert(String uniqueRef, User user) {
        boolean result = true;
        // If the address is null, the alert fails without the emailer being called.
        String email = user.getEmail();
        
        //If the user has an email address..
        if (email != null) {
            ForgottenPasswordEmailer emailer = getForgottenPasswordEmailer();
            // The emailer's boolean becomes the outcome, so a send it reports as failed leaves the
            // status FAILED.
            result = emailer.sendResetEmail(uniqueRef, user.getName(), user.getUid(), email);
        } else {
            LOG.error("User does not have a mapped email address.");
            result = false;
        }
        
        return result;
    }
    
    private String getUsernameFromRequest(HttpServletRequest request) {
        String result = null;
        Map<String,Object> data = JsonTool.parse(this.readInputToString(request));
        
        // A null or empty map gives IllegalStateException, and a map without username gives
        // IllegalArgumentException.
        if (data != null && !data.isEmpty()) {
            if (data.containsKey(USER_KEY)) {
                result = (String)data.get(USER_KEY);
            } else {
                throw new IllegalArgumentException("Request must contain a " + USER_KEY + " property.");
            }
        } else {
            throw new IllegalStateException("Request post content cannot be empty.");
        }
        
        return result;
    }
    
    /**
     * Create a password request to use to create a reset password.
     * @param username the principal id of the user wishing to reset their password.
     * @return the unique reference of the password change request. Otherwise, null.
     */
    private String getPasswordChangeRequestReference(String username) {
        String result = null;
        
        try {
            // A fresh random UUID is passed to the service's factory on each call.
            PasswordChangeRequest request = getService().createPasswordChangeRequest(
                    UUID.randomUUID().toString());
            
            // CREATED is the status GetUsernameController requires before it resolves the user
            // from this request.
            request.setStatus("CREATED");
            request.setUserId(username);
            request.setSourceId("portal");

            // The reference is read after the request is saved, and that reference is what gets
            // emailed.
            getService().update(request);
            result = request.getUniqueRef();
        } catch (PasswordException re) {
            LOG.error(re.getMessage(), re);
        } catch (ServiceException se) {
            LOG.error(se.getMessage(), se);
        }
        
        return result;
    }
}
