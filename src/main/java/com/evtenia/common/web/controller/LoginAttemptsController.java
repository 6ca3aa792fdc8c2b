package com.evtenia.common.web.controller;

import com.evtenia.common.json.JsonTool;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;
import com.evtenia.common.web.view.LoginAttemptResponseView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * Used control the number of login attempts by a user.
 */
public class LoginAttemptsController extends AbstractUserLoginController {
    /**
     * Request input keys.
     */
    private static final String USER_KEY = "username";  
    /** Attributes used store the login attempt count and status. */
    private static final String LOGIN_ATTEMPTS = "LOGIN_ATTEMPTS";
    private static final String LOGIN_STATUS = "LOGIN_STATUS";
    
    private int maxLoginAttempts = 0;
    private static final Logger LOG = Logger.getLogger(LoginAttemptsController.class);
 
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ModelAndView result = new ModelAndView();
        int attempts = 0;
        String uid = getReferenceFromRequest(request);
        boolean enabled = false;
        
        if (uid != null) {
            User user = this.getUser(uid);
            
            if (user != null) {
                enabled = user.isEnabled();
            }
            
            if (user != null) {
                //Get user login attempts and status (enabled or disabled)
                if (user.getSettings().containsKey(LOGIN_ATTEMPTS)) {
                    attempts = Integer.parseInt(user.getSettings().get(LOGIN_ATTEMPTS));
                }                
                // This call counts one more failed attempt, the first one included.
                attempts++;
                //Disable user if it has reached the maximum and change the status
                if (enabled) {
                    if (attempts >= maxLoginAttempts) {
                        user.setEnabled(false);
                        user.addSetting(LOGIN_STATUS, "locked");
                    //Update user attempts
                    } else {
                        user.addSetting(LOGIN_ATTEMPTS, String.valueOf(attempts));
                    }                
                    getService().update(user);   
                }               
            } 
        }
        
        result.setView(new LoginAttemptResponseView(uid, attempts, maxLoginAttempts, enabled));
        return result;        
    }
    
    /**
     * Get the user associated to the id /username.
     * @param uid the user id or username.
     * @return the user. Otherwise, NULL.
     */
    private User getUser(String uid) {
        User result = null;
        
        if (isUserServiceReady()) {  
            try {                
                result = getService().getUser(uid);
            } catch (ServiceException se) {
                LOG.error(se.getMessage(), se);
                result = null;
            }        
        }
        
        return result;
    }
    
    private String getReferenceFromRequest(HttpServletRequest request) {
        String result = null;
        Map<String,Object> data = JsonTool.parse(this.readInputToString(request));
        
        if (data != null && !data.isEmpty()) {
            if (data.containsKey(USER_KEY)) {
                result = (String)data.get(USER_KEY);
            }
        } else {
            LOG.info("empty");
        }
        
        return result;
    }   
    
    public int getMaxLoginAttempts() {
        return maxLoginAttempts;
    }
    
    public void setMaxLoginAttempts(int maxLoginAttempts) {
        this.maxLoginAttempts = maxLoginAttempts;
    }
}
