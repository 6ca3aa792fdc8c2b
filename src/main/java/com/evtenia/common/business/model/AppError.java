package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * An application error, which may name a plan to recover from it.
 */
public interface AppError extends ModelObject, JsonCompatible {

    String getErrorCode();

    void setErrorCode(String newErrorCode);

    String getErrorMessage();

    void setErrorMessage(String newErrorMessage);

    boolean isRecoverable();

    void setRecoverable(boolean canRecover);

    String getRecoveryPlanId();

    void setRecoveryPlanId(String planId);

    String toXML();
}
