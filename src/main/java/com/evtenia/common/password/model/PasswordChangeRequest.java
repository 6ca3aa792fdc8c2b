package com.evtenia.common.password.model;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface exposes the data and behavior of a password change event.
 */
public interface PasswordChangeRequest extends Storable, ModelObject, JsonCompatible, Serializable {

    /** Returns the password request source identifier.
     *
     * @return the password request source identifier
     */
    String getSourceId();

    /** Sets the password request source identifier.
     *
     * @param newSourceId the new value of the password request source identifier
     */
    void setSourceId(String newSourceId);

    /** Returns the password request unique reference.
     *
     * @return the password request unique reference
     */
    String getUniqueRef();

    /** Sets the password request unique reference.
     *
     * @param newUniqueRef the new value of the password request unique reference
     */
    void setUniqueRef(String newUniqueRef);

    /** Returns the password request expiration date.
     *
     * @return the password request expiration date
     */
    Date getExpirationDate();

    /** Sets the password request expiration date.
     *
     * @param newExpirationDate the new value of the password request expiration date
     */
    void setExpirationDate(Date newExpirationDate);

    /** Returns the password request user identifier.
     *
     * @return the password request user identifier
     */
    String getUserId();

    /** Sets the password request user identifier.
     *
     * @param newUserId the new value of the password request user identifier
     */
    void setUserId(String newUserId);

    /** Returns the password request status.
     *
     * @return the password request status
     */
    String getStatus();

    /** Sets the password request status.
     *
     * @param newStatus the new value of the password request status
     */
    void setStatus(String newStatus);

    /** Returns the password request creation date.
     *
     * @return the password request creation date
     */
    Date getCreationDate();

    /** Sets the password request creation date.
     *
     * @param newCreationDate the new value of the password request creation date
     */
    void setCreationDate(Date newCreationDate);

}
