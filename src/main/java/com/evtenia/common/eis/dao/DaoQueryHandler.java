package com.evtenia.common.eis.dao;

import com.evtenia.common.eis.model.Storable;

import java.util.List;

/**
 * Finds the storables that match one kind of filter.
 */
public interface DaoQueryHandler<T extends Storable> {

	List<T> getFiltered(Object filter);
}
