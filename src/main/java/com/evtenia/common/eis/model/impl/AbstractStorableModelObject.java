package com.evtenia.common.eis.model.impl;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.EventHandler;
import com.evtenia.common.event.Listener;
import com.evtenia.common.event.impl.BlockingEventHandler;
import com.evtenia.common.event.impl.NullEventHandler;
import com.evtenia.common.model.ModelHandler;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnModelDispose;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.model.impl.FieldReflectionModelHandler;
import com.evtenia.common.object.KeyBuilder;

import org.apache.log4j.Logger;

/**
 * Class that implements the basic methods that a storable object will
 * utilize
 *
 */
public abstract class AbstractStorableModelObject
extends AbstractStorable
implements Storable, ModelObject {

	private static final Logger LOG = Logger.getLogger(AbstractStorableModelObject.class);

	private static final EventHandler NULL_HANDLER = new NullEventHandler();

	private transient ModelHandler modelHandler;
	/**
	 * Both handlers are transient. After deserialization getModelHandler creates the default model
	 * handler again, while with a null eventHandler getEventHandler falls back to the shared
	 * NULL_HANDLER, and the remove methods skip the call.
	 */
	private transient EventHandler eventHandler = new BlockingEventHandler();
	private String txId;

	/**
	 * Default constructor that starts the event handler and sets a default model
	 * handler
	 */
	protected AbstractStorableModelObject() {
		// Only this constructor and setEventHandler start a handler.
		eventHandler.startHandler();
		modelHandler = new FieldReflectionModelHandler();
	}

	@Override
	public final EventHandler getEventHandler() {
		EventHandler result = eventHandler;
		if (result == null) {
			result = AbstractStorableModelObject.NULL_HANDLER;
		}
		return result;
	}

	@Override
	public final void setEventHandler(EventHandler value) {
		// Null installs a new NullEventHandler that is never started, so the field is not left
		// null.
		if (value == null) {
			this.eventHandler = new NullEventHandler();
		} else {
			this.eventHandler = value;
			this.eventHandler.startHandler();
		}
	}

	@Override
	public final void addListener(Listener listener) {
		getEventHandler().addListener(listener);
	}

	@Override
	public final void removeListener(Listener listener) {
		if (eventHandler != null) {
			eventHandler.removeListener(listener);
		}
	}

	@Override
	public final void removeAllListeners() {
		if (eventHandler != null) {
			eventHandler.removeAllListeners();
		}
	}

	/**
	 * Set the property of the current model object to value passed and fires an event to
	 * any listeners to the model object
	 * @param propertyName property to be set
	 * @param propertyValue the new value of the property
	 */
	@Override
	public void set(String propertyName, Object propertyValue) {
		getModelHandler().set(this, propertyName, propertyValue);
		// The event fires after the value is written, so listeners read the new value.
		getEventHandler().fireEvent(new OnPropertyChange(this, propertyName));
	}

	/**
	 * Set the properties of this cached object
	 * @param propertyName the names of the properties to be set
	 * @param propertyValue the values of the properties
	 */
	@Override
	public void set(String[] propertyName, Object[] propertyValue) {
		getModelHandler().set(this, propertyName, propertyValue);
		// One OnPropertyChange fires per name, in array order, after all values are written.
		for (String property : propertyName) {
			getEventHandler().fireEvent(new OnPropertyChange(this, property));
		}
	}

	/**
	 * Set the properties of this cached object from strings
	 * @param propertyName property to be set
	 * @param propertyValue the new value of the property converting it from a string
	 * entry to an object
	 */
	@Override
	public void setFromString(String propertyName, String propertyValue) {
		getModelHandler().setFromString(this, propertyName, propertyValue);
		getEventHandler().fireEvent(new OnPropertyChange(this, propertyName));
	}

	/**
	 * Set the properties of this cached object from strings
	 * @param propertyName the names of the properties to be set
	 * @param propertyValue the values of the properties converting them from a string
	 * entry to an object
	 */
	@Override
	public void setFromString(String[] propertyName, String[] propertyValue) {
		getModelHandler().setFromString(this, propertyName, propertyValue);
		for (String property : propertyName) {
			getEventHandler().fireEvent(new OnPropertyChange(this, property));
		}

	}

	/**
	 * Get the value of the requested property
	 * @param propertyName property that is being reviewed
	 * @return the property value returned as an object
	 */
	@Override
	public Object get(String propertyName) {
		return getModelHandler().get(this, propertyName);
	}

	/**
	 * Get the value of the requested property
	 * @param propertyName property that is being reviewed
	 * @return the property value returned as a string
	 */
	@Override
	public String getAsString(String propertyName) {
		return getModelHandler().getAsString(this, propertyName);
	}

	public final ModelHandler getModelHandler() {
		// The handler is transient, so a deserialized object gets the default one on first use.
		if (modelHandler == null) {
			modelHandler = new FieldReflectionModelHandler();
		}
		return modelHandler;
	}

	public final void setModelHandler(ModelHandler value) {
		modelHandler = value;
	}

	@Override
	public Object[] getKey() {

		// Create the key
		Object[] key = KeyBuilder.buildKey(new Object[] {getRowId()});

		return key;
	}

	/**
	 * Disposes of the current object by firing a dispose event to any listeners
	 */
	@Override
	public void dispose() {
		// This only fires OnModelDispose; nothing is released here.
		getEventHandler().fireEvent(new OnModelDispose(this));
	}

	@Override
	public boolean isSame(ModelObject object) {
		boolean result = false;
		// The argument must be a Storable. The keys are compared through their string forms, not
		// element by element.
		Storable storable = (Storable) object;
		String thisKey = KeyBuilder.keyToString(this.getKey());
		String thatKey = KeyBuilder.keyToString(storable.getKey());
		if (thisKey.compareTo(thatKey) == 0) {
			result = true;
		}
		return result;
	}
}
