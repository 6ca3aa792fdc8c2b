package com.evtenia.common.eis.model;

import java.io.Serializable;

/**
 * A record kept in the eis. Its record state is 0 new, 1 existing, 2 superseded or 3 deleted.
 */
public interface Storable extends Serializable {

	long getRowId();

	int getRecordState();

	void setRecordState(int newRecordState);

	/**
	 * @param sessionId the session that last changed the record
	 */
	void setModifiedBy(String sessionId);

	/**
	 * @return the business key that identifies the record
	 */
	Object[] getKey();

	Object getCopy();
}
