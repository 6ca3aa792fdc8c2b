package com.evtenia.common.web.controller;

import com.evtenia.common.encryption.model.DigestResponse;
import com.evtenia.common.encryption.model.impl.DigestRequestImpl;
import com.evtenia.common.encryption.service.EncryptionService;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.support.PasswordChangeRequestTool;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;
import com.evtenia.common.web.controller.validator.PasswordConfirmationValidator;
import com.evtenia.common.web.view.ResetPasswordResponseView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * The ResetPasswordController is responsible for managing the process whereby
 * an account user can reset their account password.  A
 * ResetPasswordController expects a request to contain user credentials as
 * shown in the following example:
 * <pre>
 * {
 *      username: username_val,
 *      password: password_val,
 *      confpassword: password_val,
 *      uniqueRef: unique_ref_val
 * }
 * </pre>
 * The <em>username</em> property is used to retrieve a user configuration
 * whilst the uniqueRef property is used to retrieve an outstanding reset
 * password request.
 */
public final class ResetPasswordController extends AbstractPasswordController {

    /**
     * The <em>username</em> property referenced by a service request.  It is
     * this property that is used to identify the user account to update.
     */
    private static final String USER_KEY = "username";
    
    /**
     * The <em>password</em> property referenced by a service request.
     */
    private static final String PWD_KEY = "password";
    
    /**
     * The <em>confpassword</em> property referenced by a service request.
     */
    private static final String PWD_CONF_KEY = "confpassword";
    
    /**
     * The <em>uniqueRef</em> property referenced by a service request.  It is
     * this property that allows an outstanding {@link 
     * com.evtenia.common.password.model.PasswordChangeRequest 
     * PasswordChangeRequest} to be identified.
     */
    private static final String UREF_KEY = "uniqueRef";

    
    //-------------------------------------------------------- Member Variables
    
    /**
     * A logging instance scoped for use with the ResetPasswordController.
     */
    private static final Logger LOG = 
            Logger.getLogger(ResetPasswordController.class);
    
    /**
     * Indicates a PasswordChangeRequest is in a 'created' state.
     */
    private static final String RESET_STATUS_CREATED = "CREATED";
    
    /**
     * Indicates the response represents a validation error.
     */
    private static final String STATUS_VALIDATION = "VALIDATION";
    
    /**
     * Indicates the response represents a mismatch error.
     */
    private static final String STATUS_MISMATCH = "MISMATCH";
    
    /**
     * Indicates the password passed verification.
     */
    private static final String STATUS_OK = "OK";
    
    /**
     * Indicates the password was unable to be reset.
     */
    private static final String STATUS_FAILED = "FAILED";
    
    /**
     * Indicates the password reset request has expired.
     */
    private static final String STATUS_EXPIRED = "EXPIRED";
    
    /**
     * Indicates the password reset process has been completed and the
     * password reset request consumed.
     */
    private static final String STATUS_COMPLETED = "COMPLETED";
    
    /**
     * Defines the setting used to hold a user's failed login attempts.
     */
    private static final String LOGIN_ATTEMPTS = "LOGIN_ATTEMPTS";
    
    /**
     * Defines the setting used to hold status information about a user's
     * account.
     */
    private static final String LOGIN_STATUS = "LOGIN_STATUS";
    
    /**
     * Signifies an account is locked.
     */
    private static final String LOCKED_VALUE = "locked";
    
    /**
     * The service responsible for encrypting and decrypting requests.
     */
    private EncryptionService encryptionService;
    
    /**
     * Defines the name of the EncryptionService bean.
     */
    private String encryptionServiceBeanId;
    
    
    //--------------------------------------------------------------- Methods -
    
    
    /**
     * @see org.springframework.web.servlet.mvc.AbstractController#
     * handleRequestInternal(javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected ModelAndView handleRequestInternal(
            HttpServletRequest request, HttpServletResponse response) 
        throws Exception {

        ModelAndView  result = new ModelAndView();
        
        if (LOG.isInfoEnabled()) {
            LOG.info("Reset password: Get username request received.");
        }
        
        // Load data values
        Map<String, Object> data = createRequestPropertiesMap(request);
        
        User user = getUser(getUsernameFromRequest(data));

        if (user == null) {
            throw new IllegalArgumentException(
                "Invalid username attribute supplied.");
        }
            
        // verify the password
        String status = getPasswordVerificationResponse(data);

        // update the credentials
        if (status.equals(STATUS_OK)) {
            status = updateUserCredentials(user, data);
        }
        
        result.setView(new ResetPasswordResponseView(status));
        return result;
    }


    /**
     * Obtains the unique Bean Id for the EncryptionService implementation that
     * is currently used for encrypting data.
     * @return A String representing the Bean Id of the EncryptionService.
     */
    public String getEncryptionServiceBeanId() {
        return encryptionServiceBeanId;
    }

    
    /**
     * Assigns the unique Bean Id for an implementation of the EncryptionService
     * to use for encrypting data.
     * @param newEncryptionServiceBeanId A String representing the Bean Id of 
     * the EncryptionService.
     */
    public void setEncryptionServiceBeanId(
        String newEncryptionServiceBeanId) {
        encryptionServiceBeanId = newEncryptionServiceBeanId;
    }

    
    /**
     * A helper method that returns the password verification 
     * status based on the users input
     * @param data - The request data
     * @return A String, one of: VALIDATION, MISMATCH, OK
     */
    private String getPasswordVerificationResponse(Map<String, Object> data) {
        
        //assume validation error
        String result = STATUS_VALIDATION;
        String password = getPasswordFromRequest(data);
        String confirmation = getConfirmedPasswordFromRequest(data);

        PasswordConfirmationValidator validator = 
            PasswordConfirmationValidator.getInstance();
        
        if (validator.isPasswordMismatch(password, confirmation)) {
            
            // set mismatch error
            result = STATUS_MISMATCH;
            
        } else if (validator.isValidPassword(password)) {
            
            // the password is valid
            result = STATUS_OK;
                
        }

        return result;
        
    }

    
    /**
     * A helper method that updates the user credentials.  Specifically, marks
     * the reset request as complete.
     * @param user - The user whose credentials to update.
     * @param data - The request data.
     * @return A String that is one of STATUS_COMPLETED, STATUS_EXPIRED or
     * STATUS_FAILED.
     */
    private String updateUserCredentials(User user, Map<String,
        Object> data) {
        
        String result = STATUS_FAILED;

        if (isResetServiceAvailable()) {
            
            if (isExpired(data, user.getUid())) {
                
                result = STATUS_EXPIRED;
                
            } else {

                user.setPassword(getEncryptedPassword(data));
                user.setEnabled(true);
                user.removeSetting(LOGIN_STATUS);
                user.removeSetting(LOGIN_ATTEMPTS);
                
                if (getUserService().update(user) && 
                    updatePasswordChangeRequest(data)) {
                    result = STATUS_COMPLETED;
                }
            }
        }
        
        return result;
        
    }


    /**
     * Determines whether the supplied request is expired, no longer exists,
     * belongs to another user or is no longer in a 'created' state.
     * @param data Holds the post data to determine expiration of.
     * @param uid The uid of the user whose password is to be reset.
     * @return A boolean value.
     */
    private boolean isExpired(Map<String, Object> data, String uid) {
        
        boolean result = true;
        PasswordChangeRequest passwordChangeRequest = getService().
            getPasswordChangeRequest(getUniqueReferenceFromRequest(data));
        if (passwordChangeRequest != null
                && uid.equals(passwordChangeRequest.getUserId())) {
            result = !PasswordChangeRequestTool.
                isPasswordChangeRequestStatusMatch(passwordChangeRequest,
                        new String[] {RESET_STATUS_CREATED});
            if (!result) {
                result = PasswordChangeRequestTool.
                    isPasswordChangeRequestExpired(passwordChangeRequest);
                if (result) {
                   
                    passwordChangeRequest.setStatus(STATUS_EXPIRED);
                    getService().update(passwordChangeRequest);
                    
                }
            }
        }
        
        return result;
    }

    
    /**
     * A helper method to update the password change request service when a
     * user's password change is successful
     * @param data - The request data
     * @return A boolean value.
     */
    private boolean updatePasswordChangeRequest(Map<String, Object> data) {
        
        boolean result = false;
        PasswordChangeRequest request = 
            getService().getPasswordChangeRequest(
                    getUniqueReferenceFromRequest(data));
        
        if (request != null) {
            
            request.setStatus(STATUS_COMPLETED);
            result = getService().update(request);
            
        }
        
        return result;
    }
    
    
    /**
     * A helper method to encrypt the password
     * @param data - The request data
     * @return - The encrypted password as a string
     */
    private String getEncryptedPassword(Map<String, Object> data) {
        
        String result = null;
        DigestRequestImpl request = DigestRequestImpl.newInstance("md5hashsec",
                getPasswordFromRequest(data), "encryption");

        DigestResponse response =
            getEncryptionService().process(request);
        
        if (response != null) {

            result = (String) response.getResponseData();
        
        }
        
        return result;
        
    }
    
    
    /**
     * A helper method to make sure all of the following are available:
     * User Service, Encryption Service, Password Service
     * @return boolean
     */
    private boolean isResetServiceAvailable() {
        
        boolean result = false;
        
        if (isUserServiceReady() && isEncryptionServiceReady() &&
                isPasswordServiceReady()) {
            
            result = true;
            
        }
        
        return result;
        
    }

    
    /**
     * Obtains the service responsible for handling encryption and descrption of
     * communication data.
     * @return An instance of EncryptionService.
     */
    private EncryptionService getEncryptionService() {

        if (encryptionService == null) {
            
            encryptionService = (EncryptionService) getConfig()
                    .getObjectById(getEncryptionServiceBeanId());
            
        }
        
        return encryptionService;
        
    }
    
    /**
     * Determines whether the copy of the EncryptionService that is currently
     * being used in this instance can be used to process requests.
     * @return A boolean value.
     */
    protected boolean isEncryptionServiceReady() {
        
        boolean result = true;
        
        if (getEncryptionService() != null) {
            
            if (!encryptionService.isRunning()) {
                
                try {
                    encryptionService.start();
                } catch (ServiceException se) {
                    result = false;
                }
                
            }
            
        } else {
            
            result = false;
            
        }
        
        return result;
    }
    
    /**
     * A helper method to retrieve a user based on their UID
     * @param uid - The users UID
     * @return A User
     */
    private User getUser(String uid) {
        
        User result = null;
        
        if (isUserServiceReady()) {
            
            try {

                result = getUserService().getUser(uid);
                if (result != null) {
                    
                    // A user can forget their password if the account is
                    // not active but has been locked.
                    if (!result.isEnabled() && !isLocked(
                            result.getSettings())) {
                        
                        if (LOG.isInfoEnabled()) {
                            LOG.info("Forgot Password Controller has "
                                +  "detected an inactive account.");
                        }
                        
                        result = null;
                        
                    }
                    
                }
                
            } catch (ServiceException se) {
                
                LOG.error(se.getMessage(), se);
                result = null;
                
            }
            
        }
        
        return result;

    }
    
    /**
     * Determines whether attributes associated with an account indicates 
     * that it has been locked.
     * @param attributes The attributes associated with the account.
     * @return A boolean value.
     */
    private boolean isLocked(Map<String, String> attributes) {
        
        boolean result = false;
        
        if (attributes != null && attributes.containsKey(LOGIN_STATUS)) {
            
            String status = attributes.get(LOGIN_STATUS);
            result = status.contains(LOCKED_VALUE);
            
        }
        
        return result;
        
    }

    
    /**
     * Obtains a String value from a request that has been bound to a specific
     * property.
     * @param data Holds the data to inspect.
     * @param key The property key to search for.
     * @return A String value.
     */
    private String getValueFromRequest(Map<String, Object> data, String key) {

        String result = null;
        
        if (data.containsKey(key)) {
            
            result = (String) data.get(key);
            
        } else {
            
            throw new IllegalArgumentException(
                "Request property missing: " + key);
            
        }
        
        return result;
        
    }
    
    
    /**
     * Returns the username.
     * @param data - The request data
     * @return A String value representing the user name.
     */
    private String getUsernameFromRequest(Map<String, Object> data) {
        return getValueFromRequest(data, USER_KEY);
    }
    
    
    /**
     * Returns the password.
     * @param data - The request data
     * @return A String value representing the password.
     */
    private String getPasswordFromRequest(Map<String, Object> data) {
        return getValueFromRequest(data, PWD_KEY);
    }
    
    
    /**
     * Returns the confirmed password.
     * @param data - The request data
     * @return A String value representing the password confirmation.
     */
    private String getConfirmedPasswordFromRequest(Map<String, Object> data) {
        return getValueFromRequest(data, PWD_CONF_KEY);
    }
    
    
    /**
     * A helper method used to return the UREF key
     * @param data - The request data
     * @return - The UREF key as a String
     */
    private String getUniqueReferenceFromRequest(Map<String, Object> data) {
        return getValueFromRequest(data, UREF_KEY);
    }
    
    
    /**
     * Creates a java.util.Map instance that holds the key/value pairs
     * associated with a request entity.  This method will throw an instance
     * of IllegalArgumentException if the provided data is invalid.
     * @param request Holds the request to inspect.
     * @return A Map instance.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> createRequestPropertiesMap(
        HttpServletRequest request) {
        
        Map<String, Object> result = JsonTool.parse(readInputToString(request));
        
        if (result == null || result.isEmpty()) {
            
            throw new IllegalArgumentException("Post content is invalid.");
            
        }
        
        return result;
        
    }
    
    
}
