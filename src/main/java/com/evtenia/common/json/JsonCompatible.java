package com.evtenia.common.json;

/**
 * An object that writes itself as JSON.
 */
public interface JsonCompatible {

	String toJson();
}
