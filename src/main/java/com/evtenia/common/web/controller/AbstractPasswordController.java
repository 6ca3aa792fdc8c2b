/*
 * Gives password controllers two services, a password service and a user service, each looked up
 * once by bean id in the application configuration and then cached, unless a setter supplied it
 * first. The readiness checks resolve a service and start it once if it is not running. They
 * report false when the service cannot be resolved or its start throws.
 */
package com.evtenia.common.web.controller;

import com.evtenia.common.password.service.PasswordService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.user.service.UserService;

/**
 * Used to define the controller base.
 */
public abstract class AbstractPasswordController extends AbstractMvcController {
    /**
     * Cached separately from the base class's private service field, but looked up through the
     * base class's service bean id.
     */
    private PasswordService service;        
    private UserService userService;
    private String userServiceBeanId;
    
    public final String getUserServiceBeanId() {
        return userServiceBeanId;
    }

    public final void setUserServiceBeanId(String newUserServiceBeanId) {
        this.userServiceBeanId = newUserServiceBeanId;
    }
    
    public final PasswordService getService() {
        if (service == null) {
            service = (PasswordService)getConfig().getObjectById(getServiceBeanId());
        }

        return service;
    }
    
    public final void setService(PasswordService newService) {
        if (newService == null) {
            throw new IllegalArgumentException("Service cannot be null.");
        }
        
        this.service = newService;
    }
    
    protected final UserService getUserService() {
        if (userService == null) {
            userService = (UserService)getConfig().getObjectById(getUserServiceBeanId());
        }

        return userService;
    }
    
    /**
     * getService() is called before the field is read directly, so the lookup has filled it. A
     * start call that does not throw counts as ready, and isRunning is not checked again
     * afterwards.
     */
    protected final boolean isPasswordServiceReady() {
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
    
    protected final boolean isUserServiceReady() {
        boolean result = true;
          
        if (this.getUserService() != null) {    
            if (!this.userService.isRunning()) {        
                try {       
                    this.userService.start();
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
