package com.evtenia.common.web;

import com.evtenia.common.model.ModelObject;
import com.evtenia.common.session.model.SessionContext;

import java.util.Map;

/**
 * Used to handle specific requests.
 */
public interface RequestHandler {
    /**
     * Start processing the specified request.
     * @param request the request to handle.
     * @param session the session associated with the request.
     * @return a tracking token that can be used to reference the request.
     */
    Object handleStart(Map<String, Object> request, SessionContext session);
    
    /**
     * Update an existing request.
     * @param references references to the associated models.
     * @param handlerData request data.
     * @param session the session associated with the transaction.
     * @return true, if the update was successfully handled.
     */
    boolean handleUpdate(ModelObject references, Map<String, Object> handlerData, SessionContext session);
    
    /**
     * Cancel the specified request.
     * @param references references to the associated models.
     * @param action a qualifier for the cancellation.
     * @param session the session associated with the transaction.
     * @return true, if the request was cancelled.
     */
    boolean handleCancel(ModelObject references, String action, SessionContext session);
}
