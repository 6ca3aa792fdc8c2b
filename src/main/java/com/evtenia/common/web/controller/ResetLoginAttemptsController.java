package com.evtenia.common.web.controller;

import com.evtenia.common.json.JsonTool;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * Used to control the number of login attempts by a user.
 */
public class ResetLoginAttemptsController extends AbstractUserLoginController {
    /**
     * Request input keys.
     */
    private static final String USER_KEY = "username";  
    /** Attributes used store the login attempt count and status. */
    private static final String LOGIN_ATTEMPTS = "LOGIN_ATTEMPTS";
    private static final String LOGIN_STATUS = "LOGIN_STATUS";
    
    private static final Logger LOG = Logger.getLogger(ResetLoginAttemptsController.class);
 
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String uid = getReferenceFromRequest(request);
        
        if (uid != null) {
            User user = this.getUser(uid);
            
            if (user != null) {
                //Activate the account 
                user.setEnabled(true);
                //Reset the attempts             
                user.addSetting(LOGIN_ATTEMPTS, "0");
                //remove the locked status
                user.removeSetting(LOGIN_STATUS);                
                getService().update(user);               
            }
        }
        
        return null;        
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
}
