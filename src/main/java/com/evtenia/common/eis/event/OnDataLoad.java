package com.evtenia.common.eis.event;

import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.dao.DataManager;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.impl.AbstractEvent;

/**
 * Fired when a storable is loaded; the data is the storable.
 */
public class OnDataLoad extends AbstractEvent<Object, Storable> {

	public OnDataLoad(DataAccessObject source, Storable data) {
		super(source, data);
	}

	public OnDataLoad(DataManager source, Storable data) {
		super(source, data);
	}
}
