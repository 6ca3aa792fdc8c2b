/*
 * Parses a UID=...&PWD=... string into a username and password, wraps them in a
 * UsernamePasswordAuthenticationToken and hands that token to the injected Spring Security
 * AuthenticationManager. Any exception from the manager becomes a false result. A malformed string
 * throws IllegalArgumentException from the parser before the manager is called.
 */
package com.evtenia.common.authentication.service.impl;

import com.evtenia.common.authentication.service.AuthenticationHandler;
import com.evtenia.common.object.StringTool;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

/**
 * {@link SpringSecurityAuthenticationHandler} an AuthenticationHandler that uses Spring Security to authenticate credentials.
 * This class takes in credentials in the form "UID=XXX&PWD=XXX"  
 */
public class SpringSecurityAuthenticationHandler implements AuthenticationHandler {

  private static final Logger LOG = Logger.getLogger(SpringSecurityAuthenticationHandler.class);
  
  /**********************
   * Attributes
   **********************/
  
  private AuthenticationManager  authenticationManager;
  
  /**********************
   * Getter/Setters
   **********************/
  
  public AuthenticationManager getAuthenticationManager() {
    return authenticationManager;
  }
  
  public void setAuthenticationManager(AuthenticationManager authenticationManager) {
    this.authenticationManager = authenticationManager;
  }
  
  /**********************
   * Functional Methods
   **********************/

  @Override
  public boolean authenticate(String credentials) {
    boolean result = false;
    _CredentialData data = new _CredentialData();
    data.parse(credentials);
    
    LOG.info("authenticating " + data.uid);
    
    // The Authentication returned by the manager is discarded; success is shown only by the call
    // returning without throwing.
    Authentication auth = new UsernamePasswordAuthenticationToken(data.uid, data.pwd);
    try {
      getAuthenticationManager().authenticate(auth);
      result = true;
    } catch(Exception ex) {
      LOG.warn("Failed to authenticate", ex);
    }
    
    return result;
  }
  
  /**
   * {@link _CredentialData} helper class that parses the incoming credential 
   */
  class _CredentialData { 
    String uid;
    String pwd;
    
    void parse(String credentials) {
      // String is in the format UID=XXX&PWD=XXX
      String items[] = credentials.split("&");
      for(String item : items) {
        // A pair with no '=' or with more than one fails. For example, PWD=a=b splits into three
        // parts, and UID= yields one part because split drops trailing empty strings.
        String namevalue[] = item.split("=");
        if(namevalue.length != 2) {
          throw new IllegalArgumentException("Credentials corrupt");
        }
        
        // Names are matched ignoring case, other names are skipped, and a repeated name keeps its
        // last value.
        if(namevalue[0].compareToIgnoreCase("UID") == 0) {
          this.uid = namevalue[1];
        }
        else if(namevalue[0].compareToIgnoreCase("PWD") == 0) {
          this.pwd = namevalue[1];
        }
        
      }
      
      // Both fields must end up non-empty, so a string missing either pair is rejected.
      if(StringTool.isEmptyOrNull(uid) || StringTool.isEmptyOrNull(pwd)) {
        throw new IllegalArgumentException("Credentials must be in the form UID=XXX;PWD=XXX");
      }
    }
  }

}
