package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * A document held as raw bytes.
 */
public interface BinaryDocument extends ModelObject, JsonCompatible {

    String getDocumentId();

    String getDocumentType();

    byte[] getBinary();

    String toXML();
}
