/*
 * Accepts a credential string only when it exactly matches one entry of a configured list,
 * comparing with String.compareTo, so case and whitespace both matter.
 */
package com.evtenia.common.authentication.service.impl;

import com.evtenia.common.authentication.service.AuthenticationHandler;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link ConfigurationAuthenticationHandler} An authentication handler that authenticates against
 * a configured set of valid credentials. 
 * 
 */
public final class ConfigurationAuthenticationHandler implements AuthenticationHandler {
  
  private static final Logger LOG = Logger.getLogger(ConfigurationAuthenticationHandler.class);
  
  /**************
   * Properties
   **************/
  
  private List<String> validCredentials;
  
  public List<String> getValidCredentials() {
    return validCredentials;
  }
  
  public void setValidCredentials(List<String> credentials) {
    this.validCredentials = credentials;
  }

  @Override
  public boolean authenticate(String credentials) {
    boolean result = false;
    // A null or empty list rejects every input rather than failing.
    if(this.getValidCredentials() != null && this.getValidCredentials().size() > 0) {
      Iterator<String> it = this.getValidCredentials().iterator();
      while(it.hasNext()) {
        String cred = it.next();
        // A null credentials argument throws NullPointerException here whenever the list has
        // entries, and a null entry in the list does too.
        if(credentials.compareTo(cred) == 0) {
          LOG.debug("Found valid credentials");
          result = true;
          break;
        }
      }
    }
    return result;
  }

}
