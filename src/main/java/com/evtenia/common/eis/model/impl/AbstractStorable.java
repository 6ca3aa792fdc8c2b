package com.evtenia.common.eis.model.impl;

import com.evtenia.common.eis.model.Storable;

/**
 * Holds the row id, record state and last modifier of a storable. A new storable is in record
 * state 0 with row id 0.
 */
public abstract class AbstractStorable implements Storable {

	private long rowId;
	private int recordState;
	private String modifiedBy;

	@Override
	public long getRowId() {
		return rowId;
	}

	@Override
	public int getRecordState() {
		return recordState;
	}

	@Override
	public void setRecordState(int newRecordState) {
		this.recordState = newRecordState;
	}

	@Override
	public void setModifiedBy(String sessionId) {
		this.modifiedBy = sessionId;
	}
}
