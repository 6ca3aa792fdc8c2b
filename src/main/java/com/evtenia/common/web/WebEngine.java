package com.evtenia.common.web;

/**
 * The primary handler for HTTP requests.
 */
public interface WebEngine {
    /**
     * Connect to the engine with the specified credentials.
     * @param credentials the authentication to use.
     */
    String connect(String credentials);
    
    /**
     * Disconnect the specified session.
     * @param sessionId the session identifier.
     */
    void disconnect(String sessionId);
    
    /**
     * Start a new request of the specified type.
     */
    String startTx(String sessionId, String txType, String data);
    
    /**
     * Update the specified request.
     * @param transactionId the transaction identifier.
     * @param data the delta/change data.
     * @return true, if the data is seen to be consumed and acted upon.
     */
    boolean updateTx(String sessionId, String transactionId, String data);
    
    /**
     * Cancel the specified request.
     * @param transactionId the transaction identifier.
     */
    void cancelTx(String sessionId, String transactionId);
}
