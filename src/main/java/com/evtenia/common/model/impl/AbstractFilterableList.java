/*
 * Model list whose contents depend on a replaceable filter, listening both to that filter and to
 * property changes it receives. Replacing the filter empties the list and announces it as out of
 * date. A change on the filter also marks the list out of date, while a change on an item either
 * removes a non-matching item or is forwarded as a list data change.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.FilterableModelList;
import com.evtenia.common.model.ModelFilter;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListDataChanged;
import com.evtenia.common.model.event.OnListOutOfDate;
import com.evtenia.common.model.event.OnPropertyChange;

/**
 * Implementation of FilterableModelList. This is a ModelList that can apply a
 * filter. Setting the filter will fire an OnListOutOfDate event.
 *
 */
public abstract class AbstractFilterableList<L extends ModelObject, F extends ModelFilter>extends AbstractModelList<L>implements FilterableModelList<L, F>, Listener {

    private F filter;

    public AbstractFilterableList(final Class<L> dataClass) {
        super(dataClass);
    }

    @Override
    public synchronized F getFilter() {
        return filter;
    }

    /**
     * The old filter is detached before the field changes so its later events no longer reach
     * onEvent. The list is then emptied because its items were chosen under the old filter, and
     * listeners see the property change before the out-of-date notice.
     */
    @Override
    public synchronized void setFilter(final F newFilter) {
        // The list stops listening to the filter it replaces.
        if (filter != null) {
            filter.removeListener(this);
        }
        this.filter = newFilter;

        if (filter != null) {
            filter.addListener(this);
        }
        removeAll();
        getEventHandler().fireEvent(new OnPropertyChange(this, "filter"));
        getEventHandler().fireEvent(new OnListOutOfDate(this));
    }

    public void onEvent(final Event event) {
        if (event instanceof OnPropertyChange) {
            final OnPropertyChange sourceEvent = (OnPropertyChange)event;
            if (getFilter() != null) {
                if (getFilter().equals(event.getSource())) {
                    getEventHandler().fireEvent(new OnListOutOfDate(this));
                } else {
                    // Any source other than the current filter is treated as a list item.
                    L item = (L)event.getSource();
                    if (!getFilter().matches(item)) {
                        removeItem((L)event.getSource());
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
