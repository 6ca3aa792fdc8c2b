package com.evtenia.common.authentication.service;

/**
 * Handlers are consulted in list order by AbstractAuthenticationServiceImpl, and the first one to
 * return true wins.
 */
public interface AuthenticationHandler {
 
  /**
   * Handle authentication of the passed in credentials.  Credentials are defined
   * by AuthenticationService to be a name/value string.
   * 
   * @param credentials the credentials
   * @return true if authenticated ok otherwise false
   */
  public boolean authenticate(String credentials);
  
}
