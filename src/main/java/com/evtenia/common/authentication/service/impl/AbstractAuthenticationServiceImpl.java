/*
 * Runs client credentials through a configured list of handlers and succeeds as soon as one of
 * them accepts. Handlers are injected through setHandlers, and doStart returns false when that
 * list is null or empty. authenticate throws ServiceException unless isRunning reports true. The
 * required order is therefore: set the handlers, start the service, then authenticate.
 */
package com.evtenia.common.authentication.service.impl;

import com.evtenia.common.authentication.service.AuthenticationHandler;
import com.evtenia.common.authentication.service.AuthenticationService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link AbstractAuthenticationServiceImpl} A convenience inheritance class that implements 
 * the common functionality that must be implemented in every AuthenticationService
 * 
 */
public abstract class AbstractAuthenticationServiceImpl extends AbstractService 
                                                        implements AuthenticationService {
  
  private final static Logger LOG = Logger.getLogger(AbstractAuthenticationServiceImpl.class);

  /******************
   * Attributes
   ******************/
  
  private List<AuthenticationHandler>  handlers;
  
  /******************
   * Constructor
   ******************/
  
  public AbstractAuthenticationServiceImpl() {
    super("AuthenticationServiceImpl");
  }
    
  public AbstractAuthenticationServiceImpl(String name) {
    super(name);
  }
  
  /******************
   * Getter/Setters
   ******************/
  
  public final List<AuthenticationHandler> getHandlers() {
    return handlers;
  }
  
  public final void setHandlers(List<AuthenticationHandler> authenticationHandlers) {
    this.handlers = authenticationHandlers;
  }  
  
  /******************
   * Service Lifecycle Methods 
   ******************/
  
  /**
   * Verify the service requirements, and start
   */
  public final boolean doStart() {
    boolean result = false;
    // An empty list is rejected as well as null, because a service with no handlers could never
    // accept any credentials.
    if(this.handlers != null && this.handlers.size() > 0) {
      // ok
      result = true;
    }
    else {
      LOG.error("No authentication handlers have been configured.");
    }
    return result;
  }
  
  /**
   * Stop the service
   */
  public final boolean doStop() {
    // Stopping needs no cleanup here, and the handler list stays set.
    return true;
  }
  
  /******************
   * Functional Methods 
   ******************/
  
  @Override
  public final boolean authenticate(String clientCredentials) {
    // Handlers are tried in list order, and the first one returning true ends the loop, so later
    // handlers are not called. If none accepts, false is returned.
    boolean result = false;
    if(this.isRunning()) {
      Iterator<AuthenticationHandler>  it = this.getHandlers().iterator();
      while(it.hasNext()) {
        AuthenticationHandler handler = it.next();
        if(handler.authenticate(clientCredentials)) {
          // successfully authenticated so break here...
          LOG.debug("Authenticated ok");
          result = true;
          break;
        }
      }
    }
    else {
      LOG.error("The authentication service (" + this.getName() + ") has not been started");
      // Calling before start is reported as an exception rather than a false result, so a caller
      // sees a not-started service differently from rejected credentials.
      throw new ServiceException("The authentication service (" + this.getName() 
                                  + ") has not been started");
    }
    return result;
  }

}
