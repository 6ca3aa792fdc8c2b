package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelList;

/**
 * A list of business units.
 */
public interface BusinessUnitList extends ModelList<BusinessUnit>, JsonCompatible {

}
