package com.evtenia.common.authentication.service;

import com.evtenia.common.service.Service;

/**
 * An interface defining an AuthenticationService
 * 
 */
public interface AuthenticationService extends Service {

  /**
   * Authenticate the passed in name/value string
   * 
   * @param clientCredentials the client credentials to authenticate
   * @return true if authenticated ok, false otherwise
   */
  public boolean authenticate(String clientCredentials);
  
}
