package com.evtenia.common.password.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.FilterableModelList;

import java.io.Serializable;

/**
 * This interface defines the public contract for password change event list objects.
 */
public interface PasswordChangeRequestList extends FilterableModelList<PasswordChangeRequest, PasswordChangeRequestFilter>, JsonCompatible, Serializable {
    
}
