/*
 * Holds a country as a code and a name and converts it to and from JSON, to XML and to a readable
 * string, with equals and hashCode both built from code then name. Unlike the AddressImpl setters,
 * setCode and setName assign the field without firing a property-change event. fromJson reads the
 * same two keys toJson writes, so a round trip keeps both values, and AddressImpl uses this class
 * both for a decoded country and for an empty one when the country is missing.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.Country;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.impl.AbstractModelObject;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Map;

/**
 *
 * <code>Country</code>
 *
 */
@SuppressWarnings("serial")
public final class CountryImpl extends AbstractModelObject implements Country {

    private String code;
    private String name;

    public CountryImpl() {
        super();
    }

    /**
     * Either argument may be null; nothing is validated.
     */
    public CountryImpl(final String code, final String name) {
        super();
        this.code = code;
        this.name = name;
    }

    /**
     * @return the code
     */
    @Override
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    @Override
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    @Override
    public void setName(final String name) {
        this.name = name;
    }

    public String resolveIndexFor(final String property) {
        return "";
    }

    /**
     * The first key passes true and the second false, the pattern AddressImpl.toJson also follows.
     */
    public String toJson() {
        final StringBuilder result = new StringBuilder("{");
        result.append(JsonTool.toJson("code", this.getCode(), true));
        result.append(JsonTool.toJson("name", this.getName(), false));
        result.append("}");
        return result.toString();
    }

    /**
     * Builds a country element with code and name children; AddressImpl.toXML uses this string as
     * the content of its own country tag.
     */
    @Override
    public String toXML() {
        final StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("country", false));
        result.append(XMLTool.buildXMLTag("code", this.getCode()));
        result.append(XMLTool.buildXMLTag("name", this.getName()));
        result.append(XMLTool.buildClosingTag("country"));
        return result.toString();
    }

    /**
     * A missing key yields null for that part, and a value the parser returns as something other
     * than a String makes the cast throw ClassCastException.
     */
    public static CountryImpl fromJson(final String json) {
        final Map<String, Object> data = JsonTool.parse(json);
        final String code = (String) data.get("code");
        final String name = (String) data.get("name");

        return new CountryImpl(code, name);

    }

    /**
     * Only another CountryImpl can be equal; code is compared first and name only when the codes
     * match.
     */
    @Override
    public boolean equals(final Object aThat) {
        boolean result = false;

        if (this == aThat) {
            result = true;
        } else if (aThat instanceof CountryImpl) {
            final CountryImpl that = (CountryImpl) aThat;

            result = EqualsTool.areEqual(this.getCode(), that.getCode());
            result = result && (EqualsTool.areEqual(this.getName(), that.getName()));
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = HashCodeTool.SEED;

        result = HashCodeTool.hash(result, this.getCode());
        result = HashCodeTool.hash(result, this.getName());

        return result;
    }

    /**
     * Null parts print as the text null, for example CountryImpl={code='GBR', name='null'}.
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        result.append("CountryImpl={code='").append(this.getCode());
        result.append("', name='").append(this.getName());
        result.append("'}");

        return result.toString();
    }
}
