package com.evtenia.common.eis.event;

import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.dao.DataManager;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.impl.AbstractEvent;

/**
 * Fired when a storable is saved; the data is the storable.
 */
public class OnDataSave extends AbstractEvent<Object, Storable> {

	public OnDataSave(DataAccessObject source, Storable data) {
		super(source, data);
	}

	public OnDataSave(DataManager source, Storable data) {
		super(source, data);
	}
}
