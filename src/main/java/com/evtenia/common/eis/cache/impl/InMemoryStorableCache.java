package com.evtenia.common.eis.cache.impl;

import com.evtenia.common.eis.cache.StorableCache;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.object.KeyBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache held in memory, keyed by row id. A later item with the same row id replaces the earlier.
 */
public class InMemoryStorableCache<T extends Storable> implements StorableCache<T> {

	private final Map<Long, T> items = new ConcurrentHashMap<Long, T>();

	@Override
	public void add(T item) {
		items.put(item.getRowId(), item);
	}

	@Override
	public T get(long id) {
		return items.get(id);
	}

	/**
	 * Keys match when their string forms are equal.
	 */
	@Override
	public T get(Object[] key) {
		T result = null;
		String wanted = KeyBuilder.keyToString(key);
		for (T item : items.values()) {
			if (wanted.equals(KeyBuilder.keyToString(item.getKey()))) {
				result = item;
				break;
			}
		}
		return result;
	}

	@Override
	public List<T> getAll() {
		return new ArrayList<T>(items.values());
	}

	@Override
	public boolean isCached(T item) {
		return items.containsKey(item.getRowId());
	}

	@Override
	public void remove(T item) {
		items.remove(item.getRowId());
	}

	@Override
	public void removeAll() {
		items.clear();
	}
}
