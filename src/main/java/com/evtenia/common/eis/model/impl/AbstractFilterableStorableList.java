/*
 * Holds storable model objects under an optional filter, and listens both to that filter and to
 * property changes of its items. Setting a filter moves the list's listener registration from the
 * old filter to the new one, empties the list and fires events saying the filter changed and the
 * list is out of date, so an owner can reload it. Later property changes are handled in one of
 * three ways: a change on the filter marks the list out of date, an item that no longer matches is
 * removed, and any other change is passed on as a list data change.
 */
package com.evtenia.common.eis.model.impl;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.FilterableModelList;
import com.evtenia.common.model.ModelFilter;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListDataChanged;
import com.evtenia.common.model.event.OnListOutOfDate;
import com.evtenia.common.model.event.OnPropertyChange;

import org.apache.log4j.Logger;

public abstract class AbstractFilterableStorableList<L extends Storable & ModelObject, F extends ModelFilter>
extends AbstractStorableModelList<L>
implements FilterableModelList<L, F>, Listener {

	private static final Logger LOG = Logger.getLogger(AbstractFilterableStorableList.class);

	private F filter;

	public AbstractFilterableStorableList(Class<L> newDataClass) {
		super(newDataClass);
	}

	@Override
	public final synchronized F getFilter() {
		return this.filter;
	}

	@Override
	public final synchronized void setFilter(F newFilter) {
		// The list stops listening to the filter it replaces.
		if (this.filter != null) {
			this.filter.removeListener(this);
		}
		this.filter = newFilter;
		if (this.filter != null) {
			this.filter.addListener(this);
		}
		removeAll();
		getEventHandler().fireEvent(new OnPropertyChange(this, "filter"));
		getEventHandler().fireEvent(new OnListOutOfDate(this));
	}

	@Override
	public void onEvent(Event event) {
		if (event instanceof OnPropertyChange) {
			OnPropertyChange sourceEvent = (OnPropertyChange) event;
			if (this.getFilter() != null) {
				if (this.getFilter().equals(event.getSource())) {
					// The filter has changed
					getEventHandler().fireEvent(new OnListOutOfDate(this));
				} else {
					// Any source other than the filter is treated as an item of this list.
					L item = (L) event.getSource();
					if (this.getFilter().matches(item) == false) {
						removeItem((L) event.getSource());
					} else {
						getEventHandler().fireEvent(new OnListDataChanged(this, sourceEvent));
					}
				}
			} else {
				getEventHandler().fireEvent(new OnListDataChanged(this, sourceEvent));
			}
		}
	}
}
