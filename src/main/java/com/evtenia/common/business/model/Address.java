package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

/**
 * A postal address.
 */
public interface Address extends ModelObject, JsonCompatible {

    String getSubPremise();

    void setSubPremise(String newSubPremise);

    String getUnit();

    void setUnit(String newUnit);

    String getBuilding();

    void setBuilding(String newBuilding);

    String getStreet();

    void setStreet(String newStreet);

    String getCommunity();

    void setCommunity(String newCommunity);

    String getCity();

    void setCity(String newCity);

    String getCounty();

    void setCounty(String newCounty);

    Country getCountry();

    void setCountry(Country newCountry);

    String getPostalCode();

    void setPostalCode(String newPostalCode);

    String toXML();
}
