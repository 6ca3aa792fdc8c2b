package com.evtenia.common.web.controller.support;

import com.evtenia.common.document.generator.service.DocumentGeneratorService;
import com.evtenia.common.email.model.Mailable;
import com.evtenia.common.email.model.impl.MailableImpl;
import com.evtenia.common.email.service.EmailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The ForgottenPasswordEmailer is responsible for preparing and sending email
 * messages to account owners containing a link to reset their password.
 */
public final class ForgottenPasswordEmailer {

    //-------------------------------------------------------- Member Variables
    
    /**
     * A logging instance for use with this class.
     */
    private static final Logger LOG = 
        Logger.getLogger(ForgottenPasswordEmailer.class);
    
    /**
     * A reference to the EmailService, used to send out emails.
     */
    private EmailService emailService;
    
    /** 
     * The URL for the system
     */
    private String portalUrl;
    
    /**
     * The email template for the "from" 
     */
    private String emailTemplateFrom;
    
    /**
     * The email template for the subject line.
     */
    private String emailTemplateSubject;
    
    /**
     * The email template content type.
     */
    private String emailContentType;
    
    /**
     * The password reset url.
     */
    private String resetUrl;
    
    /**
     * The key used to hold the template holder's name.
     */
    private String keyName;
    
    /**
     * The key used to hold the template holder's reset link.
     */
    private String keyResetLink;
    
    /**
     * The key used to hold the template holder's unique identifier.
     */
    private String keyUid;
    
    /**
     * The key used to hold the portal URL.
     */
    private String keyUrlPortal;
    
    /**
     * The key used to hold the template holder's reference.
     */
    private String keyRef;
    
    /**
     * A reference to the service used to generate email documents.
     */
    private DocumentGeneratorService docGenService;
    
    /**
     * The ID of the business unit that the document belongs to.
     */
    private String businessUnitId;
    
    /**
     * The ID of the email template.
     */
    private String documentId;
    
    
    //--------------------------------------------------------------- Methods -
    
    
    /**
     * Obtains a reference to the EmailService instance that this instance is
     * using to send out emails.
     * @return An instace of EmailService.
     */
    protected EmailService getEmailService() {
        return emailService;
    }

    
    /**
     * Assigns the EmailService instance for this class to use when sending out
     * emails.
     * @param newEmailService An implementation of the EmailService that is to
     * be used.
     */
    public void setEmailService(EmailService newEmailService) {
        emailService = newEmailService;
    }
    
    
    /**
     * Returns the portal URL
     * @return - Returns the portal URL
     */
    public String getPortalUrl() {
        return portalUrl;
    }

    
    /**
     * Sets the portal URL
     * @param newPortalUrl - The portal url
     */
    public void setPortalUrl(String newPortalUrl) {
        portalUrl = newPortalUrl;
    }

    
    /**
     * Returns the email template "from"
     * @return - Returns the email template "from"
     */
    public String getEmailTemplateFrom() {
        return emailTemplateFrom;
    }

    
    /**
     * Sets the email template "from"
     * @param newEmailTemplateFrom - The email template 
     * "from"
     */
    public void setEmailTemplateFrom(String newEmailTemplateFrom) {
        emailTemplateFrom = newEmailTemplateFrom;
    }

    
    /**
     * Returns the email template subject
     * @return - Returns the email template subject
     */
    public String getEmailTemplateSubject() {
        return emailTemplateSubject;
    }

    
    /**
     * Sets the email template subject
     * @param newEmailTemplateSubject - The email template 
     * subject
     */
    public void setEmailTemplateSubject(String newEmailTemplateSubject) {
        emailTemplateSubject = newEmailTemplateSubject;
    }

    
    /**
     * Obtains the content type for the emails sent by this instance.
     * @return A String representing a content type.
     */
    public String getEmailContentType() {
        return emailContentType;
    }


    /**
     * Assigns the content type for the emails sent by this instance.
     * @param newEmailContentType A String representing a content 
     * type.
     */
    public void setEmailContentType(String newEmailContentType) {
        emailContentType = newEmailContentType;
    }


    /**
     * Gets the forgotten password url
     * @return - The forgotten password url
     */
    public String getResetUrl() {
        return resetUrl;
    }

    
    /**
     * Sets the forgotten password url
     * @param newResetUrl - The forgotten 
     * password url
     */
    public void setResetUrl(String newResetUrl) {
        resetUrl = newResetUrl;
    }

    
    /**
     * @return - Returns the key name.
     */
    public String getKeyName() {
        return keyName;
    }
    
    
    /**
     * @param newKeyName The keyName to set.
     */
    public void setKeyName(String newKeyName) {
        keyName = newKeyName;
    }
    
    
    /**
     * @return Returns the keyResetLink.
     */
    public String getKeyResetLink() {
        return keyResetLink;
    }
    
    
    /**
     * @param newKeyResetLink The keyResetLink to set.
     */
    public void setKeyResetLink(String newKeyResetLink) {
        keyResetLink = newKeyResetLink;
    }
    
    
    /**
     * @return - Returns the key uid.
     */
    public String getKeyUid() {
        return keyUid;
    }
    
    
    /**
     * @param newKeyUid The key uid to set
     */
    public void setKeyUid(String newKeyUid) {
        keyUid = newKeyUid;
    }
    
    
    /**
     * @return - Returns the key url portal.
     */
    public String getKeyUrlPortal() {
        return keyUrlPortal;
    }
    
    
    /**
     * @param newKeyUrlPortal - The key url portal
     */
    public void setKeyUrlPortal(String newKeyUrlPortal) {
        keyUrlPortal = newKeyUrlPortal;
    }
    
    
    /**
     * @return - Returns the key ref
     */
    public String getKeyRef() {
        return keyRef;
    }
    
    
    /**
     * @param newKeyRef - The key ref to set
     */
    public void setKeyRef(String newKeyRef) {
        keyRef = newKeyRef;
    }
    
    
    /**
     * @return Returns the docGenService.
     */
    public DocumentGeneratorService getDocGenService() {
        return docGenService;
    }
    
    
    /**
     * Assigns the DocumentGeneratorService implementation that this instance
     * is to use.
     * @param newDocGenService An implementation of the DocumentGeneratorService
     * to be used by this instance.
     */
    public void setDocGenService(DocumentGeneratorService newDocGenService) {
        docGenService = newDocGenService;
    }
    
    
    /**
     * @return Returns the businessUnitId.
     */
    public String getBusinessUnitId() {
        return businessUnitId;
    }
    
    
    /**
     * @param newBusinessUnitId The businessUnitId to set.
     */
    public void setBusinessUnitId(String newBusinessUnitId) {
        this.businessUnitId = newBusinessUnitId;
    }
    
    
    /**
     * @return Returns the documentId.
     */
    public String getDocumentId() {
        return documentId;
    }
    
    
    /**
     * @param newDocumentId The documentId to set.
     */
    public void setDocumentId(String newDocumentId) {
        this.documentId = newDocumentId;
    }


    /**
     * Sends a forgotten password link to the specified email address.
     * @param uniqueRef - The unique reference to the forgotten password 
     * request
     * @param name - The name of the holder for the forgotten password link
     * @param uid - The id of the user holding the forgotten password reference
     * @param emailAddress - Is the address that the forgotten password link 
     * will be sent to.
     * @return A boolean value.
     * @see EmailService
     */
    public boolean sendResetEmail(String uniqueRef, String name,
            String uid, String emailAddress) {
    
        boolean result = false;
        Map<String, Object> values = new HashMap<String, Object>();
    
        values.put(getKeyName(), name);
        values.put(getKeyResetLink(), getResetLink(uniqueRef));
        values.put(getKeyUid(), uid);
        values.put(getKeyUrlPortal(), getPortalUrl());

        result = send(emailAddress, values);
        
        return result;
        
    }

    
    /**
     * A helper method to send the email to the user.  The messages body will
     * be generated by the document generator service.
     * @param emailAddress - The email address of the user
     * @param values - The values used to populate the document
     * @return A boolean value.
     */
    private boolean send(String emailAddress, Map<String, Object> values) {
        
        boolean result = true;
        List<String> toAddresses = new ArrayList<String>();
        toAddresses.add(emailAddress);
        
        String businessUnitIdVal = getBusinessUnitId();
        String documentIdVal = getDocumentId();
        Map<String, String> generatorConfiguration = 
            new HashMap<String, String>();
        generatorConfiguration.put("businessUnitId", businessUnitIdVal);
        generatorConfiguration.put("documentId", documentIdVal);
        
        // Generate the message body from the configured document
        byte[] emailMessage = docGenService.generate(
            generatorConfiguration, values);

        Mailable message = new MailableImpl();
        message.setTo(toAddresses);
        message.setFrom(getEmailTemplateFrom());
        message.setSubject(getEmailTemplateSubject());
        message.setBody(new String(emailMessage));
        message.setContentType(getEmailContentType());
        getEmailService().send(message);
        
        return result;
        
    }


    /**
     * A helper method to return the reset link
     * @param uniqueRef - The forgotten password UREF key
     * @return The reset link as a String
     */
    private String getResetLink(String uniqueRef) {
        
        StringBuilder result = new StringBuilder();
        result.append(getResetUrl());
        result.append(getKeyRef()).append(uniqueRef);
        return result.toString();
        
    }
    
    
}
