package com.evtenia.common.eis.event;

import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.dao.DataManager;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.impl.AbstractEvent;

/**
 * Fired when a storable is created; the data is the storable.
 */
public class OnDataCreate extends AbstractEvent<Object, Storable> {

	public OnDataCreate(DataAccessObject source, Storable data) {
		super(source, data);
	}

	public OnDataCreate(DataManager source, Storable data) {
		super(source, data);
	}
}
