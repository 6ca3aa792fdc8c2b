package com.evtenia.common.web.support;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.json.JsonTool;

/**
 * Web service message builder.
 */
public class WsMessageBuilder {

	/** Type. **/
	private String type;
	
	/** Action. **/
	private String action;
	
	/** Entity type. **/
	private String entityType;
	
	/** Entity id. **/
	private String entityId;
	
	/** Result code. **/
	private String resultCode;

	/**
	 * Class constructor specifying type, action, entity and entity id.
	 * @param type Type.
	 * @param action Action.
	 * @param entityType Entity type.
	 * @param entityId Entity id.
	 */
	public WsMessageBuilder(final String type, final String action,
			final String entityType, final String entityId) {
		this(type, action, entityType, entityId, null);
	}

	/**
	 * Class constructor specifying type, action, entity, entity id and result code.
	 * @param type Type.
	 * @param action Action.
	 * @param entityType Entity type.
	 * @param entityId Entity id.
	 * @param resultCode Result code.
	 */
	public WsMessageBuilder(final String type, final String action,
			final String entityType, final String entityId, final String resultCode) {
		this.type = type;
		this.action = action;
		this.entityType = entityType;
		this.entityId = entityId;
		this.resultCode = resultCode;
	}

	/**
	 * Build the message as a string.
	 * @param transactionId Transaction id.
	 * @param dataString Additional string data.
	 * @return String content.
	 */
	public String build (final String transactionId, final String dataString) {
		// Output shape is "RESULT=..|TYPE=..|TXID=..|DATA={...}", with that fixed order; a null
		// header value drops its whole segment rather than writing it empty.
		StringBuilder result = new StringBuilder();
		
		// Tells JsonTool whether a pair is the first inside DATA; it flips after the first pair
		// actually written, whichever of the four that is.
		boolean firstData = true;
		
		if (resultCode != null) {
			result.append("RESULT=").append(resultCode).append("|");
		}
		
		if (type != null) {
			result.append("TYPE=").append(type).append("|");
		}
		
		if (transactionId != null) {
			result.append("TXID=").append(transactionId).append("|");
		}
		
		// DATA is always written, as "DATA={}" when action, entity type, entity id and data are
		// all null.
		result.append("DATA={");
		
		if (action != null) {
			result.append(JsonTool.toJson("action", action, firstData));
			firstData = false;
		}
		
		if (entityType != null) {
			result.append(JsonTool.toJson("entityType", entityType, firstData));
			firstData = false;
		}
		
		if (entityId != null) {
			result.append(JsonTool.toJson("entityId", entityId, firstData));
			firstData = false;
		}
		
		if (dataString != null) {
			result.append(JsonTool.toJson("data", dataString, firstData));
			firstData = false;
		}
		
		result.append("}");
		
		return result.toString();
	}

	/**
	 * Build the message using the Json of the given object as data.
	 * @param transactionId Transaction id.
	 * @param dataObject Additional data object.
	 * @return String content.
	 */
	public String build (final String transactionId, final JsonCompatible dataObject) {
		// The object's Json text is passed as the "data" string value; a null object throws here.
		return build(transactionId, dataObject.toJson());
	}
}
