/*
 * Base for model objects whose property reads and writes all go through a pluggable ModelHandler
 * and whose writes are announced on their own event handler. Each instance gets a
 * BlockingEventHandler when it is constructed. A FieldReflectionModelHandler is created lazily on
 * first property access unless another handler was set. Setters delegate to the handler and then
 * fire one OnPropertyChange per property name; getters only delegate.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.event.impl.AbstractListenable;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.model.ModelHandler;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnModelDispose;
import com.evtenia.common.model.event.OnPropertyChange;

public abstract class AbstractModelObject extends AbstractListenable implements ModelObject {
    private ModelHandler modelHandler;
    private transient String txId;

    public AbstractModelObject() {
        super();
        setEventHandler(new BlockingEventHandler());
    }

    @Override
    public final void set(String propertyName, Object propertyValue) {
        // The change event fires as soon as the handler returns, with no check that the value was
        // actually written.
        getModelHandler().set(this, propertyName, propertyValue);
        getEventHandler().fireEvent(new OnPropertyChange(this, propertyName));
    }

    @Override
    public final void set(String[] propertyName, Object[] propertyValue) {
        getModelHandler().set(this, propertyName, propertyValue);
        for (String property : propertyName) {
            getEventHandler().fireEvent(new OnPropertyChange(this, property));
        }
    }

    @Override
    public final void setFromString(String propertyName, String propertyValue) {
        getModelHandler().setFromString(this, propertyName, propertyValue);
        getEventHandler().fireEvent(new OnPropertyChange(this, propertyName));
    }

    @Override
    public final void setFromString(String[] propertyName, String[] propertyValue) {
        getModelHandler().setFromString(this, propertyName, propertyValue);
        for (String property : propertyName) {
            getEventHandler().fireEvent(new OnPropertyChange(this, property));
        }
    }

    @Override
    public final Object get(String propertyName) {
        return getModelHandler().get(this, propertyName);
    }

    @Override
    public final String getAsString(String propertyName) {
        return getModelHandler().getAsString(this, propertyName);
    }

	@Override
	public void dispose() {
		getEventHandler().fireEvent(new OnModelDispose(this));
	}

    public final ModelHandler getModelHandler() {
        // Setting the handler to null makes the next access create a fresh field-reflection
        // handler.
        if (modelHandler == null) {
            modelHandler = new FieldReflectionModelHandler();
        }
        return modelHandler;
    }

    public final void setModelHandler(ModelHandler handler) {
    	modelHandler = handler;
    }
    
    @Override
    public boolean isSame(ModelObject object) {
        return this.equals(object);
    }
}
