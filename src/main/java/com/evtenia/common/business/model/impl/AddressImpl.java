/*
 * Holds a postal address as nine nullable parts, eight strings and a nested Country, and converts
 * it to and from JSON, to XML and to a readable string. The setters write their field and then
 * fire an OnPropertyChange naming it through the inherited event handler, while the constructors
 * and newInstance factories assign fields without firing anything. equals, hashCode, toString,
 * toJson and toXML all read through the getters over the same nine parts, so a part added to one
 * needs adding to the others. fromJson rebuilds an instance from the map JsonTool.parse returns,
 * and main runs a toJson then fromJson round trip.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.Address;
import com.evtenia.common.business.model.Country;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.model.impl.AbstractModelObject;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Map;

/**
 *
 * <code>AddressImpl</code> implementation of <code>Address</code>
 *
 */
@SuppressWarnings("serial")
public final class AddressImpl extends AbstractModelObject implements Address {

    private int id;
    private String subPremise;
    private String unit;
    private String building;
    private String street;
    private String community;
    private String city;
    private String county;
    /**
     * Held as the Country interface, so equals and hashCode here defer to that object's own
     * methods, which CountryImpl bases on code and name.
     */
    private Country country;
    private String postalCode;

    public AddressImpl() {
        super();
    }

    /**
     * Assigns all nine parts directly and fires no property-change events, unlike the setters;
     * null is accepted for any part.
     */
    public AddressImpl(final String newSubPremise, final String newUnit, final String newBuilding,
            final String newStreet, final String newCommunity, final String newCity,
            final String newCounty, final Country newCountry,
            final String newPostalCode) {
        subPremise = newSubPremise;
        unit = newUnit;
        building = newBuilding;
        street = newStreet;
        community = newCommunity;
        city = newCity;
        county = newCounty;
        country = newCountry;
        postalCode = newPostalCode;
    }

    /**
     * Same as the no-argument constructor, so every part starts null.
     */
    public static AddressImpl newInstance() {
        return new AddressImpl();
    }

    /**
     * Passes the arguments to the constructor in the same order (subPremise, unit, building,
     * street, community, city, county, country, postalCode), which AddressBuilder.build relies on.
     */
    public static AddressImpl newInstance(final String newSubPremise, final String newUnit,
            final String newBuilding,
            final String newStreet, final String newCommunity, final String newCity,
            final String newCounty, final Country newCountry,
            final String newPostalCode) {

        return new AddressImpl(newSubPremise, newUnit, newBuilding,
                newStreet, newCommunity, newCity,
                newCounty, newCountry, newPostalCode);
    }

    @Override
    public String getSubPremise() {
        return subPremise;
    }

    @Override
    public void setSubPremise(final String newSubPremise) {
        // The field is written before the event fires so a listener reading getSubPremise sees the
        // new value; an event fires even when the new value equals the old one, since nothing
        // compares them.
        subPremise = newSubPremise;
        getEventHandler().fireEvent(new OnPropertyChange(this, "subPremise"));
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public void setUnit(final String newUnit) {
        unit = newUnit;
        getEventHandler().fireEvent(new OnPropertyChange(this, "unit"));
    }

    @Override
    public String getBuilding() {
        return building;
    }

    @Override
    public void setBuilding(final String newBuilding) {
        building = newBuilding;
        getEventHandler().fireEvent(new OnPropertyChange(this, "building"));
    }

    @Override
    public String getStreet() {
        return street;
    }

    @Override
    public void setStreet(final String newStreet) {
        street = newStreet;
        getEventHandler().fireEvent(new OnPropertyChange(this, "street"));
    }

    @Override
    public String getCommunity() {
        return community;
    }

    @Override
    public void setCommunity(final String newCommunity) {
        community = newCommunity;
        getEventHandler().fireEvent(new OnPropertyChange(this, "community"));
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(final String newCity) {
        city = newCity;
        getEventHandler().fireEvent(new OnPropertyChange(this, "city"));
    }

    @Override
    public String getCounty() {
        return county;
    }

    @Override
    public void setCounty(final String newCounty) {
        county = newCounty;
        getEventHandler().fireEvent(new OnPropertyChange(this, "county"));
    }

    @Override
    public Country getCountry() {
        return country;
    }

    @Override
    public void setCountry(final Country newCountry) {
        country = newCountry;
        // Listeners receive the literal "country", not anything derived from the field, so
        // renaming the field leaves the event name unchanged unless this string is edited too.
        getEventHandler().fireEvent(new OnPropertyChange(this, "country"));
    }

    @Override
    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public void setPostalCode(final String newPostalCode) {
        postalCode = newPostalCode;
        getEventHandler().fireEvent(new OnPropertyChange(this, "postalCode"));
    }

    /**
     * Returns true for the same reference; otherwise only another AddressImpl can be equal, and
     * all nine parts must match under EqualsTool.areEqual, with the && chain skipping the
     * remaining comparisons once one differs.
     */
    @Override
    public boolean equals(final Object aThat) {
        boolean result = false;

        if (this == aThat) {
            result = true;
        } else if (aThat instanceof AddressImpl) {
            final AddressImpl that = (AddressImpl) aThat;
            result = EqualsTool.areEqual(this.getSubPremise(), that.getSubPremise());
            result = result && (EqualsTool.areEqual(this.getUnit(), that.getUnit()));
            result = result && (EqualsTool.areEqual(this.getBuilding(), that.getBuilding()));
            result = result && (EqualsTool.areEqual(this.getStreet(), that.getStreet()));
            result = result && (EqualsTool.areEqual(this.getCommunity(), that.getCommunity()));
            result = result && (EqualsTool.areEqual(this.getCity(), that.getCity()));
            result = result && (EqualsTool.areEqual(this.getCounty(), that.getCounty()));
            // Country is compared through its own equals, so two addresses holding distinct
            // CountryImpl objects with the same code and name still match.
            result = result && (EqualsTool.areEqual(this.getCountry(), that.getCountry()));
            result = result && (EqualsTool.areEqual(this.getPostalCode(), that.getPostalCode()));
        }

        return result;
    }

    /**
     * Must stay consistent with equals: a part added to equals needs a matching hash line here, or
     * equal addresses could fall into different hash buckets.
     */
    @Override
    public int hashCode() {
        // Starts from the seed and folds in each field in the same order that equals compares them.
        int result = HashCodeTool.SEED;

        result = HashCodeTool.hash(result, this.getSubPremise());
        result = HashCodeTool.hash(result, this.getUnit());
        result = HashCodeTool.hash(result, this.getBuilding());
        result = HashCodeTool.hash(result, this.getStreet());
        result = HashCodeTool.hash(result, this.getCommunity());
        result = HashCodeTool.hash(result, this.getCity());
        result = HashCodeTool.hash(result, this.getCounty());
        result = HashCodeTool.hash(result, this.getCountry());
        result = HashCodeTool.hash(result, this.getPostalCode());

        return result;
    }

    /**
     * Each value is wrapped in single quotes, a null part prints as null because
     * StringBuilder.append writes that text, and the country prints via its own toString, for
     * example country='CountryImpl={code='GBR', name='United Kingdom'}'.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        result.append("AddressImpl={subPremise='").append(this.getSubPremise());
        result.append("', unit='").append(this.getUnit());
        result.append("', building='").append(this.getBuilding());
        result.append("', street='").append(this.getStreet());
        result.append("', community='").append(this.getCommunity());
        result.append("', city='").append(this.getCity());
        result.append("', county='").append(this.getCounty());
        result.append("', country='").append(this.getCountry());
        result.append("', postalCode='").append(this.getPostalCode());
        result.append("'}");

        return result.toString();
    }

    /**
     * Expects a JSON object: each string part is read by key and cast to String, so a missing key
     * yields null, while a value the parser returns as something other than a String makes the
     * cast throw ClassCastException.
     */
    public static AddressImpl fromJson(final String json) {
        final Map<String, Object> data = JsonTool.parse(json);
        final String subPremise = (String) data.get("subPremise");
        final String unit = (String) data.get("unit");
        final String building = (String) data.get("building");
        final String street = (String) data.get("street");
        final String community = (String) data.get("community");
        final String city = (String) data.get("city");
        final String county = (String) data.get("county");
        // The country arrives as a nested map; the cast throws ClassCastException if the value is
        // present but is not a Map.
        final Map<String, Object> countryMap = (Map<String, Object>) data.get("country");
        final Country country;
        // A missing country produces an empty CountryImpl with null code and name instead of a
        // null country, so an address built here never has a null country.
        if (countryMap != null) {
            country = new CountryImpl((String) countryMap.get("code"), (String) countryMap.get("name"));
        } else {
            country = new CountryImpl();
        }
        final String postalCode = (String) data.get("postalCode");

        return new AddressImpl(subPremise, unit, building, street,
                community, city, county, country, postalCode);

    }

    /**
     * Writes the same nine keys that fromJson reads; the first call passes true and the rest
     * false, the same pattern CountryImpl.toJson follows for its first key, and the surrounding
     * braces are added here.
     */
    public String toJson() {
        final StringBuilder result = new StringBuilder("{");
        result.append(JsonTool.toJson("subPremise", this.getSubPremise(), true));
        result.append(JsonTool.toJson("unit", this.getUnit(), false));
        result.append(JsonTool.toJson("building", this.getBuilding(), false));
        result.append(JsonTool.toJson("street", this.getStreet(), false));
        result.append(JsonTool.toJson("community", this.getCommunity(), false));
        result.append(JsonTool.toJson("city", this.getCity(), false));
        result.append(JsonTool.toJson("county", this.getCounty(), false));
        result.append(JsonTool.toJson("country", this.getCountry(), false));
        result.append(JsonTool.toJson("postalCode", this.getPostalCode(), false));
        result.append("}");
        return result.toString();
    }

    /**
     * Returns the same value whatever property is named.
     */
    public String resolveIndexFor(final String property) {
        return "";
    }

    /**
     * Wraps the nine parts in an address element, one child per part in field order; the country
     * child takes the string from Country.toXML, and a null country is passed as null instead of
     * calling toXML on it, which would throw NullPointerException.
     */
    @Override
    public String toXML() {
        final StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("address", false));
        result.append(XMLTool.buildXMLTag("subPremise", this.getSubPremise()));
        result.append(XMLTool.buildXMLTag("unit", this.getUnit()));
        result.append(XMLTool.buildXMLTag("building", this.getBuilding()));
        result.append(XMLTool.buildXMLTag("street", this.getStreet()));
        result.append(XMLTool.buildXMLTag("community", this.getCommunity()));
        result.append(XMLTool.buildXMLTag("city", this.getCity()));
        result.append(XMLTool.buildXMLTag("county", this.getCounty()));
        result.append(XMLTool.buildXMLTag("country", this.getCountry() == null ? null : this.getCountry().toXML()));
        result.append(XMLTool.buildXMLTag("postalCode", this.getPostalCode()));
        result.append(XMLTool.buildClosingTag("address"));

        return result.toString();
    }

    /**
     * Fluent builder whose with methods each set one part and return the same builder so calls can
     * chain; being private, it is reachable only from inside AddressImpl, and parts never set stay
     * null when build runs.
     */
    private static class AddressBuilder {

        private String subPremise;
        private String unit;
        private String building;
        private String street;
        private String community;
        private String city;
        private String county;
        private Country country;
        private String postalCode;

        /**
         * Hands the collected parts to newInstance in constructor order; calling build twice
         * yields two separate instances that are equal to each other.
         */
        public AddressImpl build() {
            return AddressImpl.newInstance(subPremise, unit, building, street,
                    community, city, county, country, postalCode);
        }

        public AddressBuilder withSubPremise(final String newSubPremise) {
            subPremise = newSubPremise;
            return this;
        }

        public AddressBuilder withUnit(final String newUnit) {
            unit = newUnit;
            return this;
        }

        public AddressBuilder withBuilding(final String newBuilding) {
            building = newBuilding;
            return this;
        }

        public AddressBuilder withStreet(final String newStreet) {
            street = newStreet;
            return this;
        }

        public AddressBuilder withCommunity(final String newCommunity) {
            community = newCommunity;
            return this;
        }

        public AddressBuilder withCity(final String newCity) {
            city = newCity;
            return this;
        }

        public AddressBuilder withCounty(final String newCounty) {
            county = newCounty;
            return this;
        }

        public AddressBuilder withCountry(final Country newCountry) {
            country = newCountry;
            return this;
        }

        /**
         * Feeds the postalCode field, which build passes last to newInstance.
         */
        public AddressBuilder withPostCode(final String newPostCode) {
            postalCode = newPostCode;
            return this;
        }

    }

    /**
     * Encodes a fully populated address, decodes it with fromJson, then prints the JSON, whether
     * the decoded copy equals the original, and the decoded copy's JSON for comparison.
     */
    public static void main(String[] args) {
        final CountryImpl country = new CountryImpl("GBR", "United Kingdom");

        final AddressImpl address = new AddressImpl(
                "newSubPremise",
                "newUnit",
                "newBuilding",
                "newStreet",
                "newCommunity",
                "newCity",
                "newCounty",
                country,
                "newPostalCode");

        final String json = address.toJson();
        // Equality after decoding depends on the country map carrying code and name keys, since
        // fromJson rebuilds the CountryImpl from exactly those two.
        final AddressImpl decoded = fromJson(json);
        System.out.println(json);
        System.out.println(decoded.equals(address));
        System.out.println(decoded.toJson());
    }
}
