package com.evtenia.common.web.controller;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Used to define the controller base.
 */
public abstract class AbstractMvcController extends AbstractServiceController {
    /**
     * User identifier default behaviour.
     */
    private static final String DOVE_USER_KEY = "DOVE_UID";
    private static final String DOVE_DEFAULT_USER_VALUE = "Web User";
    private static final Logger LOG = Logger.getLogger(AbstractMvcController.class);

    protected final String readInputToString(HttpServletRequest request) {
        StringBuilder result = new StringBuilder();

        try {
            BufferedReader reader = request.getReader();
            char[] buffer = new char[1024];
            int count;

            // Read as characters, so line separators stay as the client sent them.
            while ((count = reader.read(buffer)) != -1) {
                result.append(buffer, 0, count);
            }
        } catch (IOException ioEx) {
            LOG.error("Unable to retrieve data", ioEx);
            // A body that could not be read whole is not passed on as if complete.
            throw new IllegalStateException("Unable to retrieve data", ioEx);
        }

        return result.toString();
    }
    
    protected final String getUserIdFromSession(HttpServletRequest request) {
        String result = DOVE_DEFAULT_USER_VALUE;
        HttpSession session = request.getSession();
        
        if (session != null) {
            String userId = (String)session.getAttribute(DOVE_USER_KEY);
            
            if (userId != null) {
                result = userId;
            }
        }
        
        return result;
    }
}
