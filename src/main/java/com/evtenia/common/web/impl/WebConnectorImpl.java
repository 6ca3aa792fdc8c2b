package com.evtenia.common.web.impl;

import com.evtenia.common.web.WebConnector;
import com.evtenia.common.web.WebEngine;

import org.apache.log4j.Logger;

/**
 * Passes every call straight to the web engine given at construction. That engine must be
 * non-null, or each call throws.
 */
public class WebConnectorImpl implements WebConnector
{

    private static final Logger LOG = Logger.getLogger(WebConnectorImpl.class);

    /**
     * The web engine
     */
    private WebEngine webEngine;

    /**
     * Constructor
     *
     * @param engine The web engine that calls are delegated to.
     */
    public WebConnectorImpl(final WebEngine engine)
    {
        webEngine = engine;
    }

    /**
     * @see com.evtenia.common.web.WebConnector#connect(java.lang.String)
     */
    @Override
    public String connect(final String target)
    {
        // Only the target function is logged.
        LOG.info("Attemping to connect function " + target);
        return webEngine.connect(target);
    }

    /**
     * @param sessionId The session id.
     * @see com.evtenia.common.web.WebConnector#disconnect(java.lang.String)
     */
    @Override
    public void disconnect(final String sessionId)
    {
        LOG.info("Disconnecting user");
        webEngine.disconnect(sessionId);
    }

    /**
     * @param sessionId The session id.
     * @param type The type of the transaction to start, works out which handler to use to handle it.
     * @param  data The data in JSON format that tells you details about what you are meant to be doing.
     * @see com.evtenia.common.web.WebConnector#startTx(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String startTx(final String sessionId, final String type, final String data)
    {

        // The engine result is returned unchanged, including "FAILED" and "NOT SUPPORTED".
        return webEngine.startTx(sessionId, type, data);
    }

    /**
     * Starts a new remote transaction and appends the client token to the result.
     * @param sessionId The session id.
     * @param type The type of the transaction to start, works out which handler to use to handle it.
     * @param  data The data in JSON format that tells you details about what you are meant to be doing.
     * @param  clientToken The ID of the client making the remote request.
     * @see com.evtenia.common.web.WebConnector#startRemoteTx(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String startRemoteTx(final String sessionId, final String type, final String data, final String clientToken)
    {
        // The token is added in the same pipe-separated key=value form, even to failure results.
        // For example "FAILED|CLIENTTOKEN=abc". A null token becomes the text "null".
        return webEngine.startTx(sessionId, type, data) + "|CLIENTTOKEN=" + clientToken;
    }
    /**
     * Update a transaction.
     * @param sessionId The session id.
     * @param txId The transaction id we're working on.
     * @param data The data in JSON format to use.
     * @return A boolean : true for success, false for failure.
     */
    @Override
    public boolean updateTx(final String sessionId, final String txId, final String data)
    {
         // False can mean an unknown session or missing handler as well as a failed update.
         return webEngine.updateTx(sessionId, txId, data);
    }
    /**
     * Cancel a transaction
     * @param sessionId The session id.
     * @param txId The transaction id.
     * @see com.evtenia.common.web.WebConnector#cancelTx(java.lang.String, java.lang.String)
     */
    @Override
    public void cancelTx(final String sessionId, final String txId)
    {
         // Cancel reports nothing back; failures only show up in the engine's log.
         webEngine.cancelTx(sessionId, txId);
    }



}
