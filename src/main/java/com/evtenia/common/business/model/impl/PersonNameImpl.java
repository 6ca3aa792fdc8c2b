/*
 * Holds the five parts of a person's name as strings on a storable model object. No part is
 * checked, and any part may be null. Each setter assigns its field and then fires an
 * OnPropertyChange, carrying the property name, through the event handler inherited from the base
 * class. Equality and hashing cover all five parts, and the name can be written as text, JSON or
 * XML and read back from JSON using the same keys.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.PersonName;
import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Map;

public final class PersonNameImpl extends AbstractStorableModelObject implements PersonName
{
	private String salutation;
	private String foreName;
	private String middleNames;
	private String surName;
	private String suffix;

	
	public PersonNameImpl()
	{
	}

	/**
	 * Constructors set the fields directly and fire no events; only the setters notify listeners.
	 */
	public PersonNameImpl(String newSalutation, String newForeName, String newMiddleNames, String newSurName, String newSuffix)
	{
		this.salutation = newSalutation;
		this.foreName = newForeName;
		this.middleNames = newMiddleNames;
		this.surName = newSurName;
		this.suffix = newSuffix;
	}

	public static PersonNameImpl newInstance()
	{
		return new PersonNameImpl();
	}

	public static PersonNameImpl newInstance(String newSalutation, String newForeName, String newMiddleNames, String newSurName, String newSuffix)
	{
		return new PersonNameImpl(newSalutation, newForeName, newMiddleNames, newSurName, newSuffix);
	}

	

	@Override
	public String getSalutation()
	{
		return salutation;
	}

	@Override
	public void setSalutation(String salutation)
	{
		this.salutation = salutation;
		// The event fires after the assignment, so a listener that calls the getter sees the new
		// value. The property name string matches the field name and the JSON key, and renaming
		// one means updating the others.
		getEventHandler().fireEvent(new OnPropertyChange(this, "salutation"));
	}

	@Override
	public String getForeName()
	{
		return foreName;
	}

	@Override
	public void setForeName(String foreName)
	{
		this.foreName = foreName;
		// No comparison with the old value is made, so setting the same name again still fires an
		// event.
		getEventHandler().fireEvent(new OnPropertyChange(this, "foreName"));
	}

	@Override
	public String getMiddleNames()
	{
		return middleNames;
	}

	@Override
	public void setMiddleNames(String middleNames)
	{
		this.middleNames = middleNames;
		getEventHandler().fireEvent(new OnPropertyChange(this, "middleNames"));
	}

	@Override
	public String getSurName()
	{
		return surName;
	}

	@Override
	public void setSurName(String surName)
	{
		this.surName = surName;
		getEventHandler().fireEvent(new OnPropertyChange(this, "surName"));
	}

	@Override
	public String getSuffix()
	{
		return suffix;
	}

	@Override
	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
		getEventHandler().fireEvent(new OnPropertyChange(this, "suffix"));
	}


	@Override
	public boolean equals(Object aThat)
	{
		boolean result = false;

		if (this == aThat)
		{
			result = true;
		}
		else if (aThat instanceof PersonNameImpl)
		{
			PersonNameImpl that = (PersonNameImpl) aThat;
			// Only another PersonNameImpl can be equal. The parts are compared from salutation
			// through to suffix and the check stops at the first mismatch, and hashCode combines
			// the same five getters, so equal names hash alike.
			result = EqualsTool.areEqual(getSalutation(), that.getSalutation())
				  && EqualsTool.areEqual(getForeName(), that.getForeName())
					  && EqualsTool.areEqual(getMiddleNames(), that.getMiddleNames())
					  && EqualsTool.areEqual(getSurName(), that.getSurName())
					  && EqualsTool.areEqual(getSuffix(), that.getSuffix());
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		int result = HashCodeTool.SEED;
		result = HashCodeTool.hash(result, getSalutation());
		result = HashCodeTool.hash(result, getForeName());
		result = HashCodeTool.hash(result, getMiddleNames());
		result = HashCodeTool.hash(result, getSurName());
		result = HashCodeTool.hash(result, getSuffix());

		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		// StringBuilder appends a null part as the text null.
		result.append("PersonNameImpl={salutation='").append(getSalutation());
		result.append("', foreName='").append(getForeName());
		result.append("', middleNames='").append(getMiddleNames());
		result.append("', surName='").append(getSurName());
		result.append("', suffix='").append(getSuffix());
		result.append("'}");

		return result.toString();
	}

	public static PersonNameImpl fromJson(String json)
	{
		Map<String, Object> data = JsonTool.parse(json);

		// A missing key leaves that part null, and a value that is not a string fails the cast
		// with ClassCastException. The keys match the ones toJson writes.
		String salutation = (String) data.get("salutation");
		String foreName = (String) data.get("foreName");
		String middleNames = (String) data.get("middleNames");
		String surName = (String) data.get("surName");
		String suffix = (String) data.get("suffix");

		return new PersonNameImpl(salutation, foreName, middleNames, surName, suffix);
	}

	public String toJson()
	{
		StringBuilder result = new StringBuilder("{");

		// Fields are written in the same order as the constructor parameters.
		result.append(JsonTool.toJson("salutation", getSalutation(), true));
		result.append(JsonTool.toJson("foreName", getForeName(), false));
		result.append(JsonTool.toJson("middleNames", getMiddleNames(), false));
		result.append(JsonTool.toJson("surName", getSurName(), false));
		result.append(JsonTool.toJson("suffix", getSuffix(), false));

		result.append("}");

		return result.toString();
	}

	@Override
	public String toXML()
	{
		// The five parts are wrapped in a personName element, which is opened here and closed at
		// the end.
		StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("personName", false));

		result.append(XMLTool.buildXMLTag("salutation", getSalutation()));
		result.append(XMLTool.buildXMLTag("foreName", getForeName(), false));
		result.append(XMLTool.buildXMLTag("middleNames", getMiddleNames(), false));
		result.append(XMLTool.buildXMLTag("surName", getSurName(), false));
		result.append(XMLTool.buildXMLTag("suffix", getSuffix(), false));

		result.append(XMLTool.buildClosingTag("personName"));

		return result.toString();
	}

	public String resolveIndexFor(String property)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Object getCopy()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
}
