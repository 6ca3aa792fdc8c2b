/*
 * Holds a document identifier, a type label and raw byte content in memory, and renders them as
 * text, JSON or XML. The bytes are either given directly or decoded from a Base64 string when the
 * object is built. JSON and XML output encode them back to Base64 with a "base64," prefix.
 * Equality and the hash code both cover all three fields, and they read them through the same
 * getters.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.BinaryDocument;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.impl.AbstractModelObject;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Base64;

public final class InMemoryBinaryDocument extends AbstractModelObject implements BinaryDocument
{
	private String documentId;
	private String documentType;
	/**
	 * The array is stored and returned by reference, with no copy in this class, so later changes
	 * to the caller's array show up in getBinary, equals and hashCode.
	 */
	private byte[] binary;

	public InMemoryBinaryDocument()
	{
	}

	public InMemoryBinaryDocument(String id, String type, byte[] binaryDocument)
	{
		this.documentId = id;
		this.documentType = type;
		this.binary = binaryDocument;
	}

	/**
	 * The text must use the standard Base64 alphabet with no line breaks, because the basic
	 * decoder rejects the MIME form.
	 */
	public InMemoryBinaryDocument(String id, String type, String binaryDocument)
	{
		this.documentId = id;
		this.documentType = type;
		
		try
		{
			// A malformed string or a null one makes the decoder throw, and the catch below turns
			// either case into the same IllegalArgumentException.
			this.binary = Base64.getDecoder().decode(binaryDocument);
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException("binaryDocument string can not be decoded");
		}
	}

	public static InMemoryBinaryDocument newInstance()
	{
		return new InMemoryBinaryDocument();
	}

	public static InMemoryBinaryDocument newInstance(String id, String type, byte[] binaryDocument)
	{
		return new InMemoryBinaryDocument(id, type, binaryDocument);
	}

	public static InMemoryBinaryDocument newInstance(String id, String type, String binaryDocument)
	{
		return new InMemoryBinaryDocument(id, type, binaryDocument);
	}
	

	@Override
	public String getDocumentId()
	{
		return this.documentId;
	}

	@Override
	public String getDocumentType()
	{
		return this.documentType;
	}

	@Override
	public byte[] getBinary()
	{
		return this.binary;
	}


	@Override
	public boolean equals(Object aThat)
	{
		boolean result = false;

		if (this == aThat)
		{
			result = true;
		}
		else if (aThat instanceof InMemoryBinaryDocument)
		{
			InMemoryBinaryDocument that = (InMemoryBinaryDocument) aThat;
			// Only another InMemoryBinaryDocument can be equal, not some other BinaryDocument; the
			// fields are compared in order and the check stops at the first mismatch.
			result = EqualsTool.areEqual(getDocumentId(), that.getDocumentId())
				   && EqualsTool.areEqual(getDocumentType(), that.getDocumentType())
				   && EqualsTool.areEqual(getBinary(), that.getBinary());
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		int result = HashCodeTool.SEED;
		result = HashCodeTool.hash(result, getDocumentId());
		result = HashCodeTool.hash(result, getDocumentType());
		result = HashCodeTool.hash(result, getBinary());

		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		// Only reports whether bytes are present, never their content or length.
		result.append("BinaryDocumentImpl={documentId='").append(this.documentId);
		result.append("', documentType='").append(getDocumentType());

		if (getBinary() != null)
		{
			result.append(", binary='has binary data'");
		}
		else
		{
			result.append(", binary='null'");
		}

		result.append("'}");

		return result.toString();
	}

	public String toJson()
	{
		StringBuilder result = new StringBuilder("{");

		result.append(JsonTool.toJson("documentId", getDocumentId(), true));
		result.append(JsonTool.toJson("documentType", getDocumentType(), false));

		if (getBinary() != null)
		{
			// The standard encoder pads its output, so every 3 bytes become 4 characters; an empty
			// array yields just the prefix.
			result.append(JsonTool.toJson("binary", "base64,"+ Base64.getEncoder().encodeToString(this.binary), false));
		}
		else
		{
			// A missing array is written as the text null under the same key, so the binary key is
			// always present in the output.
			result.append(JsonTool.toJson("binary", "null", false));
		}

		result.append("}");

		return result.toString();
	}

	@Override
	public String toXML()
	{
		// The three fields are wrapped in a binaryDocument element, which is opened here and
		// closed at the end.
		StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("binaryDocument", false));

		result.append(XMLTool.buildXMLTag("documentId", getDocumentId()));
		result.append(XMLTool.buildXMLTag("documentType", getDocumentType(), false));

		if (getBinary() != null)
		{
			result.append(XMLTool.buildXMLTag("binary", "base64,"+ Base64.getEncoder().encodeToString(this.binary), false));
		}
		else
		{
			result.append(XMLTool.buildXMLTag("binary", "null", false));
		}

		result.append(XMLTool.buildClosingTag("binaryDocument"));

		return result.toString();
	}

	public String resolveIndexFor(String property)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
}
