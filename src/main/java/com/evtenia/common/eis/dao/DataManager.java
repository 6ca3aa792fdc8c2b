package com.evtenia.common.eis.dao;

import com.evtenia.common.model.ModelFilter;
import com.evtenia.common.model.ModelList;

/**
 * Finds model lists of stored data.
 */
public interface DataManager {

	/**
	 * @param clazz the data class of the items
	 * @param listClazz the list class to fill
	 * @param filter the filter the items match, or null for all
	 * @return the list, or null if it could not be built
	 */
	<T extends ModelList> T doFind(Class clazz, Class<T> listClazz, ModelFilter filter);
}
