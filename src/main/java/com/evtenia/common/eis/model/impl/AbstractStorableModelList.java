package com.evtenia.common.eis.model.impl;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.impl.AbstractModelList;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Abstract model list class that insures that all objects contained within the
 * list are storable
 *
 */
public abstract class AbstractStorableModelList<T extends Storable & ModelObject>
extends AbstractModelList<T>
implements ModelList<T>, Listener {

	private static final Logger LOG = Logger.getLogger(AbstractStorableModelList.class);

	/**
	 * Default constructor which assigns the type of objects to be held
	 * @param newDataClass the class type of the data managed by the list
	 */
	public AbstractStorableModelList(Class<T> newDataClass) {
		super(newDataClass);
	}

	/**
	 * Check to see if the two items are the same
	 * @param left the left hand object to compare
	 * @param right the right hand object to compare
	 * @return true if the two objects have the same key
	 */
	@Override
	protected boolean isSameItem(T left, T right) {
		// Items count as the same when their keys are deeply equal, so nested arrays compare by
		// content. For example, two distinct objects both keyed {7} match.
		return Arrays.deepEquals(left.getKey(), right.getKey());
	}
}
