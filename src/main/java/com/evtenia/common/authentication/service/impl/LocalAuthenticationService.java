/*
 * A concrete authentication service that adds only constructors to the abstract base; the
 * no-argument form names it LocalAuthenticationService.
 */
package com.evtenia.common.authentication.service.impl;

import com.evtenia.common.authentication.service.AuthenticationService;

/**
 * {@link LocalAuthenticationService} A local {@link AuthenticationService} implementation
 * 
 */
public final class LocalAuthenticationService extends AbstractAuthenticationServiceImpl  
                                              implements AuthenticationService {

  public LocalAuthenticationService() {
    super("LocalAuthenticationService");
  }
  
  public LocalAuthenticationService(String name) {
    super(name);
  }

}
