/*
 * Opens a session with an EIS service, builds model lists from it on request, and caches those
 * lists by filter so that later lookups reuse them. doStart must succeed before lookups, because
 * it obtains the session key that every EIS call passes and registers this service as an EIS
 * listener. After that, data create and save events add or remove the object in each cached list
 * according to that list's filter, and delete events remove it from all of them. Each data event
 * is then fired again with this service as its source. Lists report back to this service: an
 * out-of-date event reloads the list from the EIS, and a dispose event drops it from the cache.
 */
package com.evtenia.common.eis.model.impl;

import com.evtenia.common.eis.dao.DataManager;
import com.evtenia.common.eis.event.OnDataCreate;
import com.evtenia.common.eis.event.OnDataDelete;
import com.evtenia.common.eis.event.OnDataLoad;
import com.evtenia.common.eis.event.OnDataSave;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.eis.service.EisService;
import com.evtenia.common.event.Event;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.FilterableModelList;
import com.evtenia.common.model.ModelFilter;
import com.evtenia.common.model.ModelList;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnListOutOfDate;
import com.evtenia.common.model.event.OnModelDispose;
import com.evtenia.common.service.Service;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public abstract class AbstractModelService
extends AbstractService
implements Service, Listener<Event<?, ?>>, DataManager {

	/**
	 * Suffix for the cache key of an unfiltered lookup, so unfiltered lists of different classes
	 * get separate entries.
	 */
	private static final String UNFILTERED_KEY = "unfiltered";
	private static final Logger LOG = Logger.getLogger(AbstractModelService.class);

	private EisService eisService;
	private String eisCredentials;
	private String eisKey;
	/**
	 * When false, doFind neither reads nor writes the cache, and every call builds a new list from
	 * the EIS.
	 */
	private boolean cacheEnabled = true;

	/**
	 * Cache key to list; a filtered list is keyed by its filter's toString, so two filters that
	 * print the same share one list.
	 */
	private Map<String, ModelList> lists;

	public AbstractModelService(String name) {
		super(name);
	}

	public EisService getEisService() {
		return eisService;
	}
	public void setEisService(EisService newEisService) {
		this.eisService = newEisService;
	}

	public String getEisCredentials() {
		return eisCredentials;
	}
	public void setEisCredentials(String newEisCredentials) {
		this.eisCredentials = newEisCredentials;
	}

	protected String getEisKey() {
		return this.eisKey;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	protected Map<String, ModelList> getLists() {
		if (lists == null) {
			lists = new ConcurrentHashMap<String, ModelList>();
		}
		return lists;
	}

	/**
	 * Reports whether start() ran without a ServiceException, so that doStart can treat a stopped
	 * service and a failed one the same way.
	 */
	private boolean startEisService(Service svc) {
		boolean result = false;
		try {
			svc.start();
			result = true;
		} catch (ServiceException ex) {
			AbstractModelService.LOG.error("Failed to start Eis Service");
		}
		return result;
	}

	@Override
	public boolean doStart() {
		boolean result = false;

		if (getEisService() == null) {
			AbstractModelService.LOG.error("No eis service is configured");
		} else {
			// We need to start the eis service if it is stopped
			if (getEisService().isStopped()) {
				result = startEisService(getEisService());

				// We need to try and start it again if it failed
			} else if (getEisService().isFailed()) {
				result = startEisService(getEisService());

				// Else we can assume that it is running and ok to go
			} else {
				AbstractModelService.LOG.debug("Eis Service is already running");
				result = true;
			}

			// If the service runs ok we need to start the session
			if (result) {
				this.eisKey = getEisService().startSession(this.eisCredentials);
				if (this.eisKey != null && ! this.eisKey.isEmpty()) {
					// We need to start listening to the eis so that we are aware of changes
					getEisService().addListener(this);
				} else {
					AbstractModelService.LOG.error("Failed to start an eis session");
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	public boolean doStop() {
		return true;
	}

	/**
	 * A null filter selects the unfiltered getAll overload instead of passing the null on.
	 */
	private List<Object> getObjectsFromEis(Class clazz, ModelFilter filter) {
		List<Object> result = null;
		if (filter != null) {
			result = getEisService().getAll(clazz, filter, getEisKey());
		} else {
			result = getEisService().getAll(clazz, getEisKey());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	protected <T extends ModelList> T getModelListFromEis(Class clazz, Class<T> listClazz,
			ModelFilter filter) {

		// The list object itself is created through the EIS session with no construction
		// arguments.
		T result = getEisService().newInstance(listClazz, null, getEisKey());
		if (result != null) {
			// The filter is set before the items, because setFilter empties the list; in the other
			// order the items would be cleared.
			if (result instanceof FilterableModelList) {
				((FilterableModelList)result).setFilter(filter);
			}
			List resultItems = getObjectsFromEis(clazz, filter);
			if (resultItems != null) {
				result.setItems(resultItems);
				// This service listens to a list only when the EIS returned items for it, so a
				// list that got none never triggers a reload or cache removal here.
				result.addListener(this);
			}
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ModelList> T doFind(Class clazz, Class<T> listClazz, ModelFilter filter) {

		T result = null;

		String key = null;

		// Example key for an unfiltered lookup of class com.x.Order: "com.x.Order.unfiltered".
		if (this.isCacheEnabled()) {
			// Insure that we have a cache key
			if (filter != null) {
				key = filter.toString();
			} else {
				key = String.format("%s.%s", clazz.getName(), AbstractModelService.UNFILTERED_KEY);
			}
			// Before we just hit the eis lets see if we have this list already
			result = (T) getLists().get(key);
		}

		if (result == null) {
			result = getModelListFromEis(clazz, listClazz, filter);
		}
		// The cache flag is checked again, so a null key is never put. A list found in the cache
		// is put back under the same key, which changes nothing.
		if (result != null && this.cacheEnabled) {
			getLists().put(key, result);
		}
		return result;
	}

	/**
	 * Compares by identity and removes every key that maps to the given list, since one list
	 * object can be cached under several keys. Keys are gathered first and removed in a second
	 * pass, after the iteration.
	 */
	private void removeListCache(ModelList list) {
		List<String> itemsToRemove = new ArrayList<String>();
		for (Map.Entry<String, ModelList> item : getLists().entrySet()) {
			if (item.getValue() == list) {
				itemsToRemove.add(item.getKey());
			}
		}

		for (String key : itemsToRemove) {
			getLists().remove(key);
		}
	}

	private void handleOnDataEvent(Event event) {
		if (event instanceof OnDataCreate) {
			if (AbstractModelService.LOG.isDebugEnabled()) {
				StringBuilder msg = new StringBuilder();
				msg.append("OnDataCreateEvent heard ");
				msg.append("[Data:").append(event.getData().toString()).append("]");
				AbstractModelService.LOG.debug(msg);
			}
			handleOnDataCreateEvent((OnDataCreate) event);
		} else if (event instanceof OnDataDelete) {
			if (AbstractModelService.LOG.isDebugEnabled()) {
				StringBuilder msg = new StringBuilder();
				msg.append("OnDataDeleteEvent heard ");
				msg.append("[Data:").append(event.getData().toString()).append("]");
				AbstractModelService.LOG.debug(msg);
			}
			handleOnDataDeleteEvent((OnDataDelete) event);
		} else if (event instanceof OnDataSave) {
			if (AbstractModelService.LOG.isDebugEnabled()) {
				StringBuilder msg = new StringBuilder();
				msg.append("OnDataSaveEvent heard ");
				msg.append("[Data:").append(event.getData().toString()).append("]");
				AbstractModelService.LOG.debug(msg);
			}
			handleOnDataSaveEvent((OnDataSave) event);
		}
	}

	/**
	 * OnDataLoad counts here, so it is forwarded, although handleOnDataEvent takes no action on
	 * it.
	 */
	private boolean isOnDataEvent(Event event) {
		return (event instanceof OnDataCreate
				|| event instanceof OnDataDelete
				|| event instanceof OnDataLoad
				|| event instanceof OnDataSave);
	}

	@SuppressWarnings("unchecked")
	private void forwardOnDataEvent(Event source) {
		if (isOnDataEvent(source)) {
			try {
				Constructor<? extends Event> declaredConstructor = source.getClass()
						.getDeclaredConstructor(DataManager.class, Storable.class);
				Event newEvent = declaredConstructor.newInstance(this, source.getData());
				if (newEvent != null) {
					getEventHandler().fireEvent(newEvent);
				}
			} catch (Exception ex) {
				logForwardEventException(ex);
			}
		}
	}

	private void logForwardEventException(Exception ex) {
		AbstractModelService.LOG.warn("Failure to forward an event: )", ex);
	}

	private boolean isPersistedStorable(ModelObject mo) {
		boolean result = false;
		if (mo instanceof Storable) {
			Storable modelObject = (Storable) mo;
			// Record state 1 marks a persisted record
			if (modelObject.getRecordState() == 1) {
				result = true;
			}
		}
		return result;
	}

	private void handleOnDataCreateEvent(OnDataCreate event) {
		handleEventModelData(event.getData());
	}

	private void handleOnDataSaveEvent(OnDataSave event) {
		handleEventModelData(event.getData());
	}

	/**
	 * Only objects in the persisted state change the cached lists. A list with a filter gets the
	 * object if the filter matches and loses it otherwise. A list with no filter, or one that
	 * cannot be filtered, always gets it. Example: with lists A (matching filter), B (non-matching
	 * filter) and C (no filter), the object is added to A and C and removed from B.
	 */
	private void handleEventModelData(Object data) {
		// If by chance we have a model object
		if (data instanceof ModelObject) {
			ModelObject moData = (ModelObject) data;

			// and this model object was in the persisted state
			if (isPersistedStorable(moData)) {

				// Time to walk through our model lists
				List<ModelList> modelsToAdd = new ArrayList<ModelList>();
				List<ModelList> modelsToRemove = new ArrayList<ModelList>();

				for (Map.Entry<String, ModelList> listEntry : getLists().entrySet()) {

					ModelList list = listEntry.getValue();

					if (list instanceof FilterableModelList) {

						ModelFilter filter = ((FilterableModelList)list).getFilter();
						if (filter != null) {

							if (filter.matches(moData)) {
								modelsToAdd.add(list);
							} else {
								modelsToRemove.add(list);
							}
						} else {
							modelsToAdd.add(list);
						}
					} else {
						modelsToAdd.add(list);
					}
				}

				// add it to the queued lists
				addQueuedModelsToList(modelsToAdd, moData);

				// remove it from the rejected models
				removeQueuedModelsFromList(modelsToRemove, moData);
			}
		}
	}

	private void addQueuedModelsToList(List<ModelList> queue, ModelObject model) {
		for (ModelList list : queue) {
			addModelObjectToModelList(model, list);
		}
	}

	private void removeQueuedModelsFromList(List<ModelList> queue, ModelObject model) {
		for (ModelList list : queue) {
			removeModelObjectFromModelList(model, list);
		}
	}

	/**
	 * A list that rejects the object's type throws IllegalArgumentException; this is logged and
	 * does not stop the remaining lists from being updated.
	 */
	private void addModelObjectToModelList(ModelObject object, ModelList list) {
		try {
			// Add the data
			list.addItem(object);
			if (AbstractModelService.LOG.isDebugEnabled()) {
				StringBuilder debugMsg = new StringBuilder(
						"Added the ModelObject [");
				debugMsg.append(object.toString()).append("]")
				.append("] to the list [").append(list.toString()).append("]");
				AbstractModelService.LOG.debug(debugMsg);
			}
		} catch (IllegalArgumentException e) {
			AbstractModelService.LOG
			.error("The data being added is of the incorrect type");
		}
	}

	/**
	 * Deletion ignores record state and filters, and removes the object from every cached list.
	 */
	private void handleOnDataDeleteEvent(OnDataDelete event) {
		Object data = event.getData();
		if (data instanceof ModelObject) {
			ModelObject moData = (ModelObject) data;

			for (Map.Entry<String, ModelList> listEntry : getLists().entrySet()) {
				ModelList list = listEntry.getValue();
				removeModelObjectFromModelList(moData, list);
			}
		}
	}

	private void removeModelObjectFromModelList(ModelObject object, ModelList list) {
		list.removeItem(object);
		if (AbstractModelService.LOG.isDebugEnabled()) {
			StringBuilder debugMsg = new StringBuilder("Removed the ModelObject [");
			debugMsg.append(object.toString()).append("] from the list [")
			.append(list.toString()).append("]");
			AbstractModelService.LOG.debug(debugMsg);
		}
	}

	@Override
	public void onEvent(Event event) {
		if (event instanceof OnListOutOfDate) {
			try {
				FilterableModelList list = (FilterableModelList) event.getSource();
				// The data class name comes from the list class name: the last eight characters
				// are cut off and ".impl." becomes ".". For example, com.x.impl.OrderListImpl
				// becomes com.x.impl.Order and then com.x.Order.
				String className = list.getClass().getName();
				// Need to strip off the impl on list
				className = className.substring(0, (className.length() - 8));
				className = className.replace(".impl.", ".");
				list.setItems(
						this.getObjectsFromEis(Class.forName(className), list.getFilter()));
			} catch (ClassNotFoundException ex) {
				// If that class cannot be loaded, the list keeps its current items and the error
				// is logged.
				AbstractModelService.LOG.error("Failed to update list", ex);
			}
		} else if (event instanceof OnModelDispose) {
			if (event.getSource() instanceof ModelList) {
				removeListCache((ModelList) event.getSource());
			}
		} else {
			// The cached lists are updated before the event is forwarded, so listeners of this
			// service see lists that already reflect the change.
			handleOnDataEvent(event);
			forwardOnDataEvent(event);
		}
	}
}
