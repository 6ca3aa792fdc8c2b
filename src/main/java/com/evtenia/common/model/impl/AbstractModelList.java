package com.evtenia.common.model.impl;

import com.evtenia.common.event.Listenable;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListDataChanged;
import com.evtenia.common.model.event.OnListItemAdded;
import com.evtenia.common.model.event.OnListItemRemoved;
import com.evtenia.common.model.event.OnPropertyChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Abstract implementation of ModelList.
 *      The list registers itself as a listener on every item it holds and removes itself again
 *      when items are replaced or removed.
 */
public abstract class AbstractModelList<T extends ModelObject> extends AbstractModelObject implements ModelList<T>, Listener {
    /**
     * Items keyed by id; ids come from nextNumber and are reused only when a matching item
     * replaces an existing one.
     */
    private Map<Long, T> items;
    private AtomicLong nextNumber = new AtomicLong();
    private Class dataClass;

    public AbstractModelList(Class<T> newDataClass) {
        super();
        items = new HashMap<>();
        dataClass = newDataClass;
    }
    
    public Class getDataClass() {
		return dataClass;
	}

	public void setDataClass(Class dataClass) {
		this.dataClass = dataClass;
	}

	@Override
    public synchronized List<T> getItems() {
        return new ArrayList<T>(items.values());
    }
    
    private void removeChildListeners() {
    	/** If we listen for changes in list items, let's clean up after ourselves. */
    	for (T item : getItems()) {
			if (item instanceof Listenable) {
				item.removeListener(this);
			}
		}
    }

    @Override
    public synchronized void setItems(List<T> newItems) {
        // Old items must drop this listener before the map is cleared, or they would keep
        // notifying the list.
        removeChildListeners();
        items.clear();
        // Ids restart on every setItems, so three new items get ids 0, 1 and 2.
        nextNumber.set(0);
        for (T item : newItems) {
            addItem(item);
        }
        getEventHandler()
                .fireEvent(new OnPropertyChange(this, "items"));
    }

    @Override
    public synchronized T getItem(Long id) {
        return items.get(id);
    }

	@Override
    public synchronized void addItem(T item) {
		// Subclasses of dataClass are accepted. A null item fails with a NullPointerException on
		// getClass.
		if(this.dataClass.isAssignableFrom(item.getClass())) {
			// An item that isSameItem matches reuses that entry's id and replaces it. This fires
			// OnListDataChanged instead of OnListItemAdded.
			Long id = getIdForItem(item);
			boolean changed = true;
			if (id == null) {
	            // The id is null here, so this always takes the next counter value.
	            id = getNextSequenceId(item);
	            changed = false;
	        } else {
	        	/* If we update an existing object, make sure we remove ourselves as listeners. */
	        	T oldItem = items.get(id);
	        	// The stored item may be a different instance from the new one; only the replaced
	        	// one is detached.
	        	oldItem.removeListener(this);
	        }
	        items.put(id, item);
	        
	        // This class implements Listener, so the check always passes.
	        if (this instanceof Listener) {
	        	item.addListener(this);
        	}
	        
	        if (changed) {
	        	/* If we update an existing object, set event data to indicate a full refresh; */
	        	getEventHandler().fireEvent(
	        			new OnListDataChanged(this, new OnPropertyChange(item, "ALL")));
	        } else {
	        	getEventHandler().fireEvent(
	        			new OnListItemAdded(this, id));
	        }
		}else {
			throw new IllegalArgumentException("You cannot add items of type " + item.getClass());
		}
    }

    /**
     * Ids with no stored item are skipped and fire no event.
     */
    private void removeItems(List<Long> itemsToRemove) {
        for (Long id : itemsToRemove) {
            T target = items.remove(id);
            if (target != null) {
                target.removeListener(this);
                getEventHandler().fireEvent(new OnListItemRemoved(this, target));
            }
        }
    }

    @Override
    public synchronized void removeItem(T item) {
    	// Items of another type are ignored without error.
    	if (this.dataClass.isAssignableFrom(item.getClass())) {
	        // Ids are collected first and removed afterwards, because removing during the keySet
	        // loop would throw ConcurrentModificationException.
	        List<Long> itemsToRemove = new ArrayList<Long>();
	        for (Long id : items.keySet()) {
	            if (isSameItem(items.get(id), item)) {
	                itemsToRemove.add(id);
	            }
	        }
	        removeItems(itemsToRemove);
    	}
    }

    @Override
    public synchronized void removeAll() {
        // The map is only read in this loop and is cleared afterwards. nextNumber is not reset
        // here, so later ids continue from the old count.
        for (Long id : items.keySet()) {
            items.get(id).removeListener(this);
            getEventHandler().fireEvent(
                    new OnListItemRemoved(this, items.get(id)));
        }
        items.clear();
    }

    private Long getNextSequenceId(T item) {
        Long result = null;
        result = getIdForItem(item);
        if (result == null) {
        	result = nextNumber.getAndIncrement();
        }
        return result;
    }
    
    /**
     * Decides whether two model objects are the same item. Delegates to isSame by default;
     * override in a child to compare by specific fields.
     */
    protected boolean isSameItem(T left, T right) {
    	return left.isSame(right);
    }
    
    /**
     * Linear scan: the first matching entry wins, at a cost of one isSameItem call per stored
     * item.
     */
    private Long getIdForItem(T item) {
        Long result = null;
        for (Map.Entry<Long, T> entry : items.entrySet()) {
        	if (isSameItem(entry.getValue(), item)) {
        		result = entry.getKey();
        		break;
        	}
        }
        return result;
    }
}
