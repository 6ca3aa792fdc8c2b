package com.evtenia.common.password.dao;

import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.password.model.PasswordChangeRequest;

/**
 * Defines the contract for a password change request DAO.
 */
public interface PasswordChangeRequestDAO extends DataAccessObject<PasswordChangeRequest> {

}
