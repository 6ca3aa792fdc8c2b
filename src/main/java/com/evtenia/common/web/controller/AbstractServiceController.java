package com.evtenia.common.web.controller;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.service.Service;
import com.evtenia.common.service.ServiceException;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.mvc.AbstractController;
import org.springframework.web.servlet.mvc.Controller;

/**
 * Used to apply a service type to a controller.
 */
public abstract class AbstractServiceController extends AbstractController implements Controller {
    private static final Logger LOG = Logger.getLogger(AbstractServiceController.class);
    /** The number of retry attempts to start a given service.*/
    public static final int DEFAULT_SERVICE_RETRY = 3;
    
    /** The application configuration. */
    private ApplicationConfiguration config;
    /** The service type to associate to the controller. */
    private Service service;
    /** The bean identifier used to define the service. */
    private String serviceBeanId;
    /** The number of times to retry the service if it is not startable. */
    private int serviceRetry;
    
    /**
     * Get the currently active application configuration.
     * @return the configuration.
     */
    protected ApplicationConfiguration getConfig() {
        if (config == null) {
            config = ApplicationConfigurationFactory.getConfiguration();
        }

        return config;
    }

    /**
     * Get the identifier of the service type to use.
     * @return the bean id used to define the backing service type.
     */
    public final String getServiceBeanId() {
        return serviceBeanId;
    }

    /**
     * Set the identifier of the service type to use.
     * @param newServiceBeanId the identifier of the service type to use.
     */
    public final void setServiceBeanId(String newServiceBeanId) {
        this.serviceBeanId = newServiceBeanId;
    }

    /**
     * The service associated to the controller.
     * @return the service if defined. Otherwise null.
     */
    public Service getService() {
        if (service == null) {
            service = (Service)getConfig().getObjectById(getServiceBeanId());
        }

        return service;
    }

    /**
     * Set the service to use.
     * @param newService the service type used by the controller.
     */
    public final void setService(Service newService) {
        this.service = newService;
    }

    /**
     * Get the number of times to attempt service start retry.
     * @return the retry count.
     */
    public final int getServiceRetry() {
        if (serviceRetry == 0) {
            serviceRetry = DEFAULT_SERVICE_RETRY;
        }

        return serviceRetry;
    }

    /**
     * Set the retry count used to recover a closed service.
     * @param newServiceRetry the number of retry attempts.
     */
    public final void setServiceRetry(int newServiceRetry) {
        this.serviceRetry = newServiceRetry;
    }
    
    /**
     * Start the given service if it is not already running.
     * @param svc the service to start.
     */
    public final void startService(Service svc) {
        int count = getServiceRetry();
        
        while (!svc.isRunning() && 
               !svc.isFailed() &&
                count > 0) {
            try {
                svc.start();
                count--;
                
            } catch (ServiceException ex) {
                LOG.error("Unable to start the service.", ex);
                count = 0; // Stop immediately.
            }
        }
    }    
}
