/*
 * Models a business unit as an id, a name, a description and a country code, held in a storage
 * base-class object keyed by the business unit id. Values are fixed at construction. The
 * four-argument constructor chains to the one-argument one, which chains to the no-argument one,
 * and the static newInstance factories and the private builder all end in these constructors.
 * toJson and toXML add the row id and txId read from the base class, while equals and hashCode
 * look only at the four business fields.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.BusinessUnit;
import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.xml.XMLTool;

import java.io.Serializable;
import java.util.Locale;

/**
 * Fields are assigned only in constructors. This class has no setters.
 */
@SuppressWarnings("serial")
public final class BusinessUnitImpl extends AbstractStorableModelObject implements BusinessUnit,
        JsonCompatible, Serializable {

    /**
     * This is the sole source of the storage key, and it stays null when the no-argument
     * constructor is used.
     */
    private String businessUnitId;
    private String name;
    private String description;
    /**
     * Holds whatever text was given. The String builder overload stores it unchecked, while the
     * Locale overload stores a three-letter ISO code.
     */
    private String countryCode;

    public BusinessUnitImpl() {
        super();
    }

    /**
     * Chains to the no-arg constructor so base-class setup runs on every path. The four-argument
     * constructor chains here in turn.
     */
    public BusinessUnitImpl(final String newBusinessUnitId) {
        this();
        businessUnitId = newBusinessUnitId;
    }

    public BusinessUnitImpl(final String newBusinessUnitId, final String newName,
            final String newDescription, final String newCountryCode) {
        // Runs the one-argument constructor first, so the base class is set up and businessUnitId
        // assigned before the other three fields.
        this(newBusinessUnitId);
        name = newName;
        description = newDescription;
        countryCode = newCountryCode;
    }

    /**
     * Returns a unit with all four fields null and no way to fill them later, since only
     * constructors assign them.
     */
    public static BusinessUnitImpl newInstance() {
        return new BusinessUnitImpl();
    }

    public static BusinessUnitImpl newInstance(final String newBusinessUnitId) {
        return new BusinessUnitImpl(newBusinessUnitId);
    }

    public static BusinessUnitImpl newInstance(final String newBusinessUnitId, final String newName,
            final String newDescription, final String newCountryCode) {

        return new BusinessUnitImpl(newBusinessUnitId, newName,
                newDescription,
                newCountryCode);
    }

    @Override
    public String getBusinessUnitId() {
        return businessUnitId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Row id and txId take no part in equals or hashCode. Two units stored under different rows
     * compare equal when their four business fields match.
     */
    @Override
    public boolean equals(final Object aThat) {
        boolean result = false;

        if (this == aThat) {
            result = true;
        } else if (aThat instanceof BusinessUnitImpl) {
            final BusinessUnitImpl that = (BusinessUnitImpl) aThat;

            result = EqualsTool.areEqual(this.getBusinessUnitId(), that.getBusinessUnitId());
            result = result && (EqualsTool.areEqual(this.getName(), that.getName()));
            result = result && (EqualsTool.areEqual(this.getDescription(), that.getDescription()));
            result = result && (EqualsTool.areEqual(this.getCountryCode(), that.getCountryCode()));
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = HashCodeTool.SEED;

        // Uses the same four fields in the same order as equals, so equal units hash alike.
        result = HashCodeTool.hash(result, this.getBusinessUnitId());
        result = HashCodeTool.hash(result, this.getName());
        result = HashCodeTool.hash(result, this.getDescription());
        result = HashCodeTool.hash(result, this.getCountryCode());

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        // Null fields print as 'null', e.g. id BU1, name Sales, no description and code GBR give
        // BusinessUnitImpl={businessUnitId='BU1', name='Sales', description='null',
        // countryCode='GBR'}.
        result.append("BusinessUnitImpl={businessUnitId='").append(this.getBusinessUnitId());
        result.append("', name='").append(this.getName());
        result.append("', description='").append(this.getDescription());
        result.append("', countryCode='").append(this.getCountryCode());
        result.append("'}");

        return result.toString();

    }

    @Override
    public String toJson() {

        final StringBuilder result = new StringBuilder("{");
        // id and txId come from the storage base class. True marks only the first entry.
        result.append(JsonTool.toJson("id", this.getRowId(), true));
        // txId has no field in this class. It is read from the base class by its property name.
        result.append(JsonTool.toJson("txId", this.getAsString("txId"), false));
        result.append(JsonTool.toJson("businessUnitId", this.getBusinessUnitId(), false));
        result.append(JsonTool.toJson("name", this.getName(), false));
        result.append(JsonTool.toJson("description", this.getDescription(), false));
        result.append(JsonTool.toJson("countryCode", this.getCountryCode(), false));
        result.append("}");

        return result.toString();
        
    }

    @Override
    public String toXML() {
        // The element is named BusinessUnit with a capital B. Its six children follow the same
        // order as the keys in toJson.
        final StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("BusinessUnit", false));
        result.append(XMLTool.buildXMLTag("id", this.getRowId()));
        result.append(XMLTool.buildXMLTag("txId", this.getAsString("txId")));
        result.append(XMLTool.buildXMLTag("businessUnitId", this.getBusinessUnitId()));
        result.append(XMLTool.buildXMLTag("name", this.getName()));
        result.append(XMLTool.buildXMLTag("description", this.getDescription()));
        result.append(XMLTool.buildXMLTag("countryCode", this.getCountryCode()));
        result.append(XMLTool.buildClosingTag("BusinessUnit"));
        return result.toString();
    }

    /**
     * The key is businessUnitId alone, while equals also compares name, description and
     * countryCode.
     */
    @Override
    public Object[] getKey() {
        // Since only constructors assign businessUnitId, the key cannot change after construction.
        return KeyBuilder.buildKey(this.getBusinessUnitId());
    }

    public Object getCopy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String resolveIndexFor(String property) {
        return "";
    }

    /**
     * Fluent builder. Fields not set stay null.
     */
    private static class BusinessUnitBuilder {

        /**
         * These mirror the four-argument constructor's parameters, in the order build passes them.
         */
        private String businessUnitId;
        private String name;
        private String description;
        private String countryCode;

        /**
         * Each call makes a new instance from the current values. One builder can therefore yield
         * several units, and later with calls do not alter units already built.
         */
        public BusinessUnitImpl build() {
            return BusinessUnitImpl.newInstance(businessUnitId, name, description, countryCode);
        }

        public BusinessUnitBuilder withBusinessUnitId(final String newBusinessUnitId) {
            businessUnitId = newBusinessUnitId;
            return this;
        }

        public BusinessUnitBuilder withName(final String newName) {
            name = newName;
            return this;
        }

        public BusinessUnitBuilder withDescription(final String newDescription) {
            description = newDescription;
            return this;
        }

        /**
         * Stores the value as given with no format check, so null or a two-letter code passes
         * through unchanged.
         */
        public BusinessUnitBuilder withCountryCode(final String newCountryCode) {
            countryCode = newCountryCode;
            return this;
        }

        /**
         * Stores the three-letter ISO country, e.g. Locale.UK gives "GBR". A locale with no
         * country gives "". A country with no three-letter code throws MissingResourceException,
         * and a null locale throws NullPointerException.
         */
        public BusinessUnitBuilder withCountryCode(final Locale locale) {
            countryCode = locale.getISO3Country();
            return this;
        }

    }
}
