package com.evtenia.common.eis.cache;

import com.evtenia.common.eis.model.Storable;

import java.util.List;

/**
 * Keeps storables by row id and by key.
 */
public interface StorableCache<T extends Storable> {

	void add(T item);

	T get(long id);

	T get(Object[] key);

	List<T> getAll();

	boolean isCached(T item);

	void remove(T item);

	void removeAll();
}
