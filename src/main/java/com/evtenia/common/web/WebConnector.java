package com.evtenia.common.web;

/**
 * Handles the communication of web layer data to a remote message consumer, i.e., an exposed endpoint.
 */
public interface WebConnector {
    /**
     * Connect to a remote data handler with the provided credentials.
     * @param secret the authentication related to the consumer.
     * @return a token for the endpoint connection.
     */
    String connect(String secret);
    
    /**
     * Disconnect from the specified remote connection.
     * @param token the token for the endpoint connection.
     */
    void disconnect(String token);
    
    /**
     * Start a create request remotely.
     * @param token a token for the endpoint connection.
     * @param data the request data.
     * @return a reference for the created request resulting from the data.
     */
    String startTx(String token, String txType, String data);
    
    /**
     * Start a request with a remote responder.
     * @param token a token for the endpoint connection.
     * @param datatype the type of data to send remotely.
     * @param data the request data.
     * @return the token associated with the remote transaction.
     */
    String startRemoteTx(String token, String remoteId, String datatype, String data);
    
    /**
     * Update existing request data remotely.
     * @param token a token for the endpoint connection.
     * @param txId the transaction identifier.
     * @param data the request data.
     * @return true, if the data is seen to be consumed/updated remotely.
     */
    boolean updateTx(String token, String txId, String data);
    
    /**
     * Cancel the specified request remotely.
     * @param token a token for the endpoint connection.
     * @param txId the transaction identifier.
     */
    void cancelTx(String token, String txId);
}
