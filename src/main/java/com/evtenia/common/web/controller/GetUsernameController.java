/*
 * Resolves a password change reference back to a user id. It reads uniqueRef from a JSON body and
 * loads the matching change request; if the request is unexpired and still CREATED, it loads the
 * request's user and returns that uid in the view. A request that exists but fails either check is
 * marked EXPIRED and saved. Any outcome without a user ends in IllegalArgumentException rather
 * than a view.
 */
package com.evtenia.common.web.controller;

import com.evtenia.common.json.JsonTool;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.support.PasswordChangeRequestTool;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.model.User;
import com.evtenia.common.web.view.ResolvedUsernameView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.ModelAndView;

/**
 * Used to display a users name following the Forgot Password Controller.
 */
public final class GetUsernameController extends AbstractPasswordController {
    private static final String REFERENCE_KEY = "uniqueRef";
    private static final String STATUS_EXPIRED = "EXPIRED";    
    private static final Logger LOG = Logger.getLogger(GetUsernameController.class);
    
    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ModelAndView result = new ModelAndView();
        
        if (LOG.isInfoEnabled()) {
            LOG.info("Reset password: Get username request received.");
        }
        
        User user = this.getUser(this.getReferenceFromRequest(request));
        
        if (user != null) {
            result.setView(new ResolvedUsernameView(user.getUid()));
        } else {
            throw new IllegalArgumentException("Invalid " + REFERENCE_KEY + " attribute supplied.");
        }
        
        return result;
    }
    
    /**
     * Takes the reference read from the body. Returns null when the password service is not ready,
     * when the request is missing or invalid, or when the user service is not ready or its lookup
     * throws.
     */
    private User getUser(String uid) {
        User result = null;
        
        if (isPasswordServiceReady()) {
            PasswordChangeRequest request = getService().getPasswordChangeRequest(uid);

            if (this.isPasswordChangeRequestValid(request)) {
                if (this.isUserServiceReady()) {
                    try {
                        result = this.getUserService().getUser(request.getUserId());
                    } catch (ServiceException se) {
                        LOG.error(se.getMessage(), se);
                    }
                }
            } else if (request != null) {
                // Any request whose status is not CREATED is also written as EXPIRED here, even
                // when it already had that status.
                request.setStatus(STATUS_EXPIRED);
                getService().update(request);
            }
        }
        
        return result;
    }
    
    private boolean isPasswordChangeRequestValid(PasswordChangeRequest request) {
        boolean result = false;
        
        // Expiry is checked first. Only an unexpired request is then matched against the single
        // allowed status CREATED, which is the status ForgotPasswordController sets.
        if (request != null && !PasswordChangeRequestTool.isPasswordChangeRequestExpired(request)) {
            result = PasswordChangeRequestTool.isPasswordChangeRequestStatusMatch(request, 
                     new String [] { "CREATED" });
        }
        
        return result;
    }
       
    private String getReferenceFromRequest(HttpServletRequest request) {
        String result = null;
        Map<String,Object> data = JsonTool.parse(this.readInputToString(request));
        
        // A null or empty map gives IllegalStateException, and a missing uniqueRef gives
        // IllegalArgumentException.
        if (data != null && !data.isEmpty()) {
            if (data.containsKey(REFERENCE_KEY)) {
                result = (String)data.get(REFERENCE_KEY);
            } else {
                throw new IllegalArgumentException("Request must contain a " + REFERENCE_KEY + " property.");
            }
        } else {
            throw new IllegalStateException("Request post content cannot be empty.");
        }
        
        return result;
    }
}
