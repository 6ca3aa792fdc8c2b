package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * A unit of the business, such as a company in a group.
 */
public interface BusinessUnit extends ModelObject, JsonCompatible {

    String getBusinessUnitId();

    String getName();

    String getDescription();

    String getCountryCode();

    String toXML();
}
