package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * A country by code and name.
 */
public interface Country extends ModelObject, JsonCompatible {

    String getCode();

    void setCode(String code);

    String getName();

    void setName(String name);

    String toXML();
}
