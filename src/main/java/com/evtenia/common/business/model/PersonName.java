package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * A person's name in five optional parts.
 */
public interface PersonName extends ModelObject, JsonCompatible {

    String getSalutation();

    void setSalutation(String salutation);

    String getForeName();

    void setForeName(String foreName);

    String getMiddleNames();

    void setMiddleNames(String middleNames);

    String getSurName();

    void setSurName(String surName);

    String getSuffix();

    void setSuffix(String suffix);

    String toXML();
}
