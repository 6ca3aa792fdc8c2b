package com.evtenia.common.password.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelFilter;

import java.io.Serializable;

/**
 * This filter is intended to find a specific password reset request.
 */
public interface PasswordChangeRequestFilter extends ModelFilter, JsonCompatible, Serializable {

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

}
