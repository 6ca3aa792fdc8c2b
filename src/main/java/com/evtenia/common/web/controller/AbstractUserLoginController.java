/*
 * Gives login controllers a user service looked up once by the base class's service bean id and
 * then cached, unless a setter supplied it. Its readiness check starts the service once when it is
 * not running.
 */
package com.evtenia.common.web.controller;

import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.service.UserService;

/**
 * Used to define the controller base.
 */
public abstract class AbstractUserLoginController extends AbstractMvcController {
    private UserService service;        

    public final UserService getService() {
        if (service == null) {
            service = (UserService)getConfig().getObjectById(getServiceBeanId());
        }

        return service;
    }
    
    public final void setService(UserService newService) {
        if (newService == null) {
            throw new IllegalArgumentException("Service cannot be null.");
        }
        
        this.service = newService;
    }
    
    /**
     * Returns false when no service resolves or its start throws. getService() must run first
     * because the field is read directly after it.
     */
    protected final boolean isUserServiceReady() {
        boolean result = true;
          
        if (this.getService() != null) {    
            if (!this.service.isRunning()) {        
                try {       
                    this.service.start();
                } catch (ServiceException se) {
                    result = false;
                } 
            }
        } else {
            result = false;
        }
        
        return result;
    }
}
