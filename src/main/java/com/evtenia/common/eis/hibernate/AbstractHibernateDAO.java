package com.evtenia.common.eis.hibernate;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.eis.cache.StorableCache;
import com.evtenia.common.eis.cache.impl.InMemoryStorableCache;
import com.evtenia.common.eis.dao.DaoQueryHandler;
import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.event.OnDataCreate;
import com.evtenia.common.eis.event.OnDataDelete;
import com.evtenia.common.eis.event.OnDataSave;
import com.evtenia.common.eis.hibernate.impl.DefaultHibernateSaveHandler;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.event.EventHandler;
import com.evtenia.common.event.Listener;
import com.evtenia.common.event.impl.NullEventHandler;
import com.evtenia.common.hibernate.support.HSQLTool;
import com.evtenia.common.session.service.SessionService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Abstract class to implement the DataAcess Object interface for
 * Hibernate. Should always be used by a spring injection.
 */
public abstract class AbstractHibernateDAO<T extends Storable> extends HibernateDaoSupport implements DataAccessObject<T> {

    /**
     * Define the logger to use for this class.
     */
    private static final Logger LOG = Logger.getLogger(AbstractHibernateDAO.class);

    /**
     * The default caching settings are as follows: false.
     */
    private static final boolean DEFAULT_CACHING = false;

    /**
     * The default datamember auditing is off: false.
     */
    private static final boolean DEFAULT_AUDITING = false;

    /**
     * The context to use for referencing the session factory.
     */
    private ApplicationConfiguration context;
    /**
     * The session service used by this implementation.
     */
    private final SessionService sessionService;
    /**
     * The data class reference for the data handled by this instance of the DAO
     * This should (normally) be set by sub classes.
     */
    private Class dataClass;
    /**
     * The implementation class that will handle the results of the query.
     */
    private Class implClass;
    /**
     * The alias to be used in the HSQL query.
     */
    private String alias;
    /**
     * The event handler for this DAO - this will store all information
     * about the listeners that are associated with the DataAccessObject.
     */
    private EventHandler eventHandler;
    /**
     * Inject into the abtract Hibernate DAO via spring.
     */
    private HibernateSaveHandler saveHandler;
    /**
     * Do we enable caching on a DAO by DAO basis.
     */
    private boolean caching;
    /**
     * The cache that is populated when caching is active.
     */
    private StorableCache<T> cache = new InMemoryStorableCache<>();
    /**
     * Does this DAO audit ALL datamembers saved to the database?
     */
    private boolean auditing;
    /**
     * Class reference, to Query handler map.
     */
    private Map<String, HibernateDaoQueryHandler> queryHandlers;

    /**
     * This will create a new Abstract Hibernate DAO - that only
     * handles the datatype (it can't instatiate a new storable
     * as it is an interface).
     *
     * @param clazz The type of data storable handled by this DAO.
     * @param service The session service used by this DAO.
     * @param factory The Hibernate session factory used by this DAO.
     */
    public AbstractHibernateDAO(final Class clazz, final SessionService service, final SessionFactory factory) {
        super();

        // Set the data class.
        dataClass = clazz;
        initAlias(clazz);
        // Are we looking for a concrete class.
        if (!dataClass.isInterface()) {
            // Set the implmentation class to this class.
            implClass = dataClass;
        }

        // Set the session service.
        sessionService = service;

        // Set the session factory.
        setSessionFactory(factory);

        // Set the event handler to null.
        eventHandler = new NullEventHandler();
        // Set the defaultcaching up.
        caching = DEFAULT_CACHING;
        // Set the default auditing up.
        auditing = DEFAULT_AUDITING;
    }

    /**
     * Constructor taking in the data class, the implementation class,
     * the session service and the session factory.
     *
     * @param clazz The class that this DAO handles (can be an
     * interface class).
     * @param implementationClazz The implementation class that is
     * used to create new objects.
     * @param sessionService The service used to handle sessions.
     * @param factory The session factory used by this DAO.
     */
    public AbstractHibernateDAO(final Class clazz,
            final Class implementationClazz,
            final SessionService sessionService,
            final SessionFactory factory) {
        // Call the other constructor
        this(clazz, sessionService, factory);

        // Remember the implementation class for this DAO.
        implClass = implementationClazz;

        // Setup the class alias also.
        initAlias(clazz);
    }

    /**
     * Initialise the class alias.
     *
     * @param clazz The class that we are going to do the initial
     * alice for.
     */
    private void initAlias(final Class clazz) {
        // Set the alias name.
        final String newAlias = clazz.getSimpleName();

        // Is the classname a subname (with an full stop in it).
        if (newAlias.contains(".")) {
            // Yes, so get the substring after the last full stop.
            alias = newAlias.substring(newAlias.lastIndexOf(".") + 1);

            // Also take all letters to lower case.
            alias = alias.toLowerCase();
        } else {
            // No, so just use the new alias.
            alias = newAlias;
        }
    }

    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * Get the application context that is referenced by by this
     * instance of the data access object.
     *
     * @return The application context to use.
     */
    private ApplicationConfiguration getContext() {
        // Do we yet to assign a context?
        if (context == null) {
            // Get the context from the factory.
            context = ApplicationConfigurationFactory.getConfiguration();
        }

        return context;
    }

    /**
     * Get the cache that is (potentially) being used by
     * a DAO to store information.
     *
     * @return The cache to use with the DAO.
     */
    public StorableCache<T> getCache() {
        return cache;
    }

    /**
     * Set the cache that is to be used by this DAO.
     *
     * @param newCache The cache to use with this DAO.
     */
    public void setCache(final StorableCache<T> newCache) {
        cache = newCache;
    }

    /**
     * Will cause the DAO to flush all of the information in the
     * cache associated with DAO.
     */
    public void resetCache() {
        if (cache != null) {
            cache.removeAll();
        }
    }

    /**
     * Get the event handler for the abstract Hibernate DAO.
     *
     * @return The event handler used by this instance of the DAO.
     */
    public final EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Set the event handler to be used by this datastore.
     *
     * @param handler The handler to be used by this datastroe.
     */
    public final void setEventHandler(final EventHandler handler) {
        // If the handler is not null.
        if (handler != null) {
            // Set the event handler to the handler passed in.
            eventHandler = handler;
            // Make sure that the event handler is started.
            eventHandler.startHandler();
        } else {
            // The new handler is null, so we will use the null event handler.
            eventHandler = new NullEventHandler();
        }
    }

    /**
     * Get the save handler associated with this implementation
     * of the data access object.
     *
     * @return The saving handler to be used by this datastore.
     */
    public HibernateSaveHandler getSaveHandler() {
        // Do we need to default the save handler?
        if (saveHandler == null) {
            // Yes, so create a default save handler.
            saveHandler = new DefaultHibernateSaveHandler();
        }

        return saveHandler;
    }

    /**
     * Set the save handler to be used by this Hibernate DAO.
     *
     * @param saveHandler The save handler to use.
     */
    public void setSaveHandler(final HibernateSaveHandler saveHandler) {
        this.saveHandler = saveHandler;
    }

    /**
     * Add the listener to the storable data access object. This
     * means that the listener will be informed whenever an
     * event occurs with the elements handled by the DAO.
     *
     * @param listener The listener to be informed about events.
     */
    public final void addListener(final Listener listener) {
        // Make sure that the event handler is not null.
        if (eventHandler != null) {
            // Register the listener with the event handler.
            eventHandler.addListener(listener);
        } else {
            LOG.warn("Listener not added, no event handler specified");
        }
    }

    /**
     * Remove the listener from the data access object. This will
     * ensure that the listener does not recieve any further events
     * from a data access object.
     *
     * @param listener The listener to not be informed any more
     * about events.
     */
    public final void removeListener(final Listener listener) {
        // Do we have an event handler?
        if (eventHandler != null) {
            // Remove the listener from the event handler.
            eventHandler.removeListener(listener);
        }
    }

    /**
     * Remove all the listeners that are registered with this
     * instance of the data access object. This will prevent
     * any further events from being fire to any registered
     * listeners.
     */
    public final void removeAllListeners() {
        // Do we have an event handler?
        if (eventHandler != null) {
            // Yes - so remove all the listeners from the data access object.
            eventHandler.removeAllListeners();
        }
    }

    /**
     * Get the data class used by this implementation of the datastore.
     *
     * @return The class that this datastore deals with.
     */
    public final Class getDataClass() {
        return dataClass;
    }

    /**
     * Get the implementation class to be used by this DAO.
     *
     * @return The implementation class for this DAO.
     */
    public Class getImplClass() {
        // Do we need to work out the implementation class?
        if (implClass == null) {
            try {
                // Attempt to create an instance of the class and work out the class.
                final Object obj = getContext().newInstance(dataClass.getName(), null);

                // Get the class that the object is.
                implClass = obj.getClass();
            } catch (Exception ex) {
                // The implementation class is not found.
                String msg = "Unable to get implClass for dataClass: ";
                msg = msg + dataClass.getName();
                LOG.warn(msg, ex);
            }
        }

        return implClass;
    }

    @Override
    public abstract String[] getKeyFieldNames();

    /**
     * Check to see if datamembers are going to be
     * cached within the persistence layer.
     *
     * @return True if the dataaccessobject is set to caching.
     */
    public boolean isCaching() {
        return caching;
    }

    /**
     * Set the caching flag to be true/false.
     *
     * @param newCaching True, the dataaccess
     * object will cache the storables.
     */
    public void setCaching(final boolean newCaching) {
        this.caching = newCaching;
    }

    /**
     * Check to see if datamembers are going to be audit.
     *
     * @return True if the dataaccessobject is set to audit.
     */
    public boolean isAuditing() {
        return auditing;
    }

    /**
     * Set whether saved datamembers are audited.
     *
     * @param auditing True if you wish to audit edits.
     */
    public void setAuditing(boolean auditing) {
        this.auditing = auditing;
    }

    /**
     * Get the query handlers associated with the DAO.
     *
     * @return The list of query handlers associated with the
     * DAO.
     */
    public Map<String, HibernateDaoQueryHandler> getQueryHandlers() {
        return queryHandlers;
    }

    /**
     * Set the queryhandlers supplied for the data access object.
     *
     * @param queryHandlers The list of query handlers to
     * configure for the DAO.
     */
    public void setQueryHandlers(Map<String, HibernateDaoQueryHandler> queryHandlers) {
        // Remember the query handlers.
        this.queryHandlers = queryHandlers;

        // Make sure the hibnerate template is set for the query handlers.
        if (this.queryHandlers != null) {
            for (HibernateDaoQueryHandler handler : this.queryHandlers.values()) {
                // Set the template for the handler.
                handler.setHibernateTemplate(getHibernateTemplate());

                // Set the table name.
                handler.setTable(getImplClass().getName());

                // Set the alias name.
                handler.setAlias(getAlias());

                // Set the default order.
                handler.setOrder(null);
            }
        }
    }

    /**
     * Get the session service used by this data access object.
     *
     * @return The user session service to use.
     */
    public SessionService getSessionService() {
        // Return the session service.
        return sessionService;
    }

    @Override
    public final T load(final long id, final String sessionId) {
        // Declare the return class.
        T result = null;

        // Check that the session is valid.
        if (getSessionService().getSession(sessionId) != null) {
            // Support diagnostic loading.
            if (LOG.isInfoEnabled()) {
                LOG.info("Loading for id=" + Long.toString(id));
            }

            // Do we need to check the current in-memory cache?
            if (isCaching()) {
                // Does the current cache contain the datamember.
                result = cache.get(id);

                // Does the cache contain the datamember?
                if (result == null) {
                    // Does not contain the data member - so load from the database.
                    result = loadFromDatabase(id, sessionId);

                    // Did we load the item from the database?
                    if (result != null) {
                        // We did - so cache the datamember.
                        cache.add(result);
                    }
                }
            } else {
                // We are not checking the cache - so load from database.
                result = loadFromDatabase(id, sessionId);
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    /**
     * This method loads the storable info straight from the database.
     *
     * @param id The id of the datamember to load.
     * @param sessionId The session to load with.
     * @return The result of the eis request.
     */
    public final T loadFromDatabase(final long id, final String sessionId) {
        // Define the list half for the class.
        T result = null;

        // Support diagnostic loading.
        if (LOG.isDebugEnabled()) {
            LOG.debug("loading from database");
        }

        try {
            // Perform the actual query on the store.
            final List queryResult = this.getHibernateTemplate().find(HSQLTool.buildLoadHSQL(getImplClass(),
                    getAlias(),
                    id));

            // Support diagnostic info around the results.
            LOG.info("Loaded results [" + queryResult.size() + "]");

            // Only use the first record.
            if (queryResult.size() > 0) {
                // Match found.
                result = (T) queryResult.get(0);
            }
        } catch (Exception ex) {
            LOG.error("No data found", ex);
        }

        return result;
    }

    @Override
    public final T load(final Object[] key, final String sessionId) {
        // Define the result of the method.
        T result = null;

        // Check that the session is valid.
        if (getSessionService().getSession(sessionId) != null) {

            // Do we need to check the current in-memory cache?
            if (isCaching()) {
                // Does the current cache contain the datamember.
                result = cache.get(key);

                // Does the cache contain the datamember?
                if (result == null) {
                    // Does not contain the data member - so load from the database.
                    result = loadFromDatabase(key);

                    // Did we load the item from the database?
                    if (result != null) {
                        // We did - so cache the datamember.
                        cache.add(result);
                    }
                }
            } else {
                // We are not checking the cache - so load from database.
                result = loadFromDatabase(key);
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    /**
     * Load directly from the database - this will return null
     * if the record does not exist.
     *
     * @param key The multi part key passed by the call.
     * @return The result of the eis request.
     */
    private T loadFromDatabase(final Object[] key) {
        // Define the list for the class.
        T result = null;

        // Support diagnostic loading.
        if (LOG.isDebugEnabled()) {
            LOG.debug("loading from database");
        }

        final String[] fieldNames = getKeyFieldNames();

        // Have we defined a clause?
        if (key != null && fieldNames != null && fieldNames.length > 0) {
            // Build the where clause with bound key values.
            final StringBuilder clause = new StringBuilder();
            final List<Object> values = new LinkedList<>();
            for (int i = 0; i < fieldNames.length && i < key.length; i++) {
                if (i > 0) {
                    clause.append(" and ");
                }
                clause.append(alias).append('.').append(fieldNames[i]);
                if (key[i] == null) {
                    clause.append(" is null");
                } else {
                    clause.append(" = ?");
                    values.add(key[i]);
                }
            }

            // Support diagnostic loading.
            LOG.info("Loading for key is " + clause);

            // Do we have the correct length of key being passed to the query.
            if (key.length == fieldNames.length) {
                try {
                    // Perform the actual query on the store.
                    final List queryResult = this.getHibernateTemplate().find(
                            "from " + getImplClass().getName() + " " + alias + " where " + clause,
                            values.toArray());

                    // Only use the first record.
                    if (queryResult.size() > 0) {
                        // Match found.
                        result = (T) queryResult.get(0);
                    }
                } catch (Exception ex) {
                    LOG.error("No data found", ex);
                }
            }
        }

        return result;
    }

    @Override
    public final List<T> getAll(final String sessionId) {
        // The list that we are going to return for all.
        List<T> result = new LinkedList<>();

        // Check that the session is valid.
        if (getSessionService().getSession(sessionId) != null) {
            // Are we going to get from the in memory cache?
            if (isCaching()) {
                // Support diagnostic logging.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("loading all from cache");
                }

                // Restore all elements from the cache.
                result = cache.getAll();
            } else {
                // Support diagnostic logging.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("loading all from database");
                }

                // Create the HSQL for requesting all records.
                String hsql = HSQLTool.buildHSQL(getImplClass().getSimpleName(), alias, null, null);

                // Execute the query.
                final List itemsFound = this.getHibernateTemplate().find(hsql);

                // Were we able to find items?
                if (itemsFound != null) {
                    // Loop around the records found.
                    for (Object item : itemsFound) {
                        // Store the item in the list.
                        result.add((T) item);
                    }
                }
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    /**
     * Get all of the data members matching the filter.
     *
     * @param filter The filter to apply to results information.
     * @param sessionId The session used by this call.
     * @return The result of the call.
     */
    @Override
    public List<T> getAll(final Object filter, final String sessionId) {
        // Declare the list that is going to be returned.
        List<T> result = new LinkedList<>();

        // Check that the session is valid.
        if (getSessionService().getSession(sessionId) != null) {
            // Is the filter an HSQL query string?
            if (filter instanceof String) {
                final String hsql = (String) filter;

                // Support diagnostic logging.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Getting all data members for " + hsql);
                }

                // Query the entity data for all results.
                final List itemsFound = this.getHibernateTemplate().find(hsql);

                // Did we find any items in the query results?
                if (itemsFound != null) {
                    // Loop around the records found.
                    for (Object item : itemsFound) {
                        // Store the item in the list.
                        result.add((T) item);
                    }
                }
            } else {
                // Delegate to the query handler for the filter type.
                result = getFiltered(filter);
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    /**
     * Get the filtered data for the filter information.
     *
     * @param filter The filter to filter results on.
     * @return The applied filter results.
     */
    private List<T> getFiltered(final Object filter) {
        List<T> result = new LinkedList<>();

        // Get the query handler.
        final DaoQueryHandler handler = getQueryHandlerFor(filter.getClass());

        // Do we have a handler for the requested class.
        if (handler != null) {
            // Get the filtered items from the handler.
            result = handler.getFiltered(filter);
        } else {
            // We don't have a handler.
            LOG.error("No query handler defined for " + filter.getClass().getName());
        }

        return result;
    }

    /**
     * Returns the Query handler for the class type.
     *
     * @param clazz The class that is requested to be handled by the
     * query handler.
     * @return The specific handler to use.
     */
    private DaoQueryHandler getQueryHandlerFor(final Class clazz) {
        // Declare the result.
        DaoQueryHandler result = null;

        // Are there any query handlers.
        if (getQueryHandlers() != null) {
            result = getQueryHandlers().get(clazz.getName());

            // Do we have a handler.
            if (result == null) {
                Class[] clazzes = clazz.getInterfaces();

                // Fall back to a handler registered for one of the interfaces.
                for (Class interf : clazzes) {
                    result = getQueryHandlerFor(interf);
                    if (result != null) {
                        return result;
                    }
                }
            }
        } else {
            LOG.error("No query handlers defined");
        }
        return result;
    }

    /**
     * Save the data to the underlying persistence tool.
     *
     * @param obj Persist data to the database.
     * @param sessionId The session that is making the persist of
     * the data.
     * @return TRUE if the save was successful and FALSE otherwise.
     */
    @Override
    public boolean save(T obj, String sessionId) {
        // Default return to false.
        boolean result = false;

        // Is the session id OK.
        if (getSessionService().getSession(sessionId) != null) {

            // Support diagnostic logging.
            LOG.debug("Saving " + obj);

            try {
                // Fetch the current record state (0 new, 1 existing, 2 superceded, 3 deleted).
                switch (obj.getRecordState()) {
                    case 0:
                    {
                        LOG.debug("Saving a new record");

                        // Set the record to existing in the persist layer.
                        obj.setRecordState(1);

                        // Set the modifiedby to be the session id.
                        obj.setModifiedBy(sessionId);

                        // Delegate the saving to the handler.
                        result = getSaveHandler().saveNew(obj, getHibernateTemplate());

                        // Do we need to add the object to the cache.
                        if (isCaching()) {
                            cache.add(obj);
                        }

                        getEventHandler().fireEvent(new OnDataCreate(this, obj));

                        break;
                    }
                    case 1:
                    {
                        LOG.debug("Updating at existing record");

                        // Are we auditing this entity?
                        if (isAuditing()) {
                            // Get the original from the database.
                            T original = load(obj.getRowId(), sessionId);

                            // Mark the original as a superceded record.
                            original.setRecordState(2);

                            // Set the modifiedby to be the session id.
                            obj.setModifiedBy(sessionId);

                            // We need to make the record to be saved the new record.
                            result = getSaveHandler().saveNew(obj, getHibernateTemplate());

                            // Did the record save work?
                            if (result) {
                                // Update the original record - to be a superceded record.
                                getSaveHandler().saveUpdated(original, getHibernateTemplate());
                            }
                        } else {
                            // Set the modifiedby to be the session id.
                            obj.setModifiedBy(sessionId);

                            // We are able to update the item.
                            result = getSaveHandler().saveUpdated(obj, getHibernateTemplate());
                            getEventHandler().fireEvent(new OnDataSave(this, obj));
                        }

                        // Is this object cached?
                        if (isCaching() && !cache.isCached(obj)) {
                            cache.add(obj);
                        }
                        break;
                    }
                    case 2:
                        LOG.error("Can't update an superceded record");
                        break;
                    case 3:
                        LOG.error("Can't deleted an superceded record");
                        break;
                    default:
                        LOG.error("Record state unknown");
                        break;
                }
            } catch (DataIntegrityViolationException ex) {
                LOG.error("Object already exisiting in eis", ex);
                result = false;
            } catch (Exception ex) {
                LOG.error(obj + " failed to save", ex);
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    /**
     * This deletes information from underlying persistence
     * layer.
     *
     * @param obj The object to remove from the persistence layer.
     * @param sessionId The session that is removing the data from
     * the persistence layer.
     * @return TRUE if the operation was successful and FALSE
     * otherwise.
     */
    @Override
    public final boolean delete(final T obj, final String sessionId) {
        // Set the result to be false by default.
        boolean result = false;

        // Check that the session is OK.
        if (getSessionService().getSession(sessionId) != null) {

            // Fetch the current record state (0 new, 1 existing, 2 superceded, 3 deleted).
            switch (obj.getRecordState()) {
                case 0:
                    break;
                case 1:
                    LOG.debug("deleting at existing record");

                    // Set the record state as deleted.
                    obj.setRecordState(3);

                    // Update the record.
                    getHibernateTemplate().update(obj);

                    getEventHandler().fireEvent(new OnDataDelete(this, obj));

                    // Mark the result as true.
                    result = true;

                    // Do we need to remove the object from the cache.
                    if (isCaching()) {
                        cache.remove(obj);
                    }
                    break;
                case 2:
                    LOG.error("Can't deleted an superceded record");
                    break;
                case 3:
                    LOG.error("Can't deleted an delete record");
                    break;
                default:
                    LOG.error("Record state unknown");
                    break;
            }
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }

    @Override
    public T newInstance(final Object[] key, final String sessionId) {
        // This is the result of the request for a new instance.
        T result = null;

        // Check that the session is valid.
        if (getSessionService().getSession(sessionId) != null) {
            // Get the object that we are going to handle.
            LOG.debug("Looking for id " + dataClass.getName());

            // Create the new instance.
            result = (T) getContext().newInstance(dataClass.getName(), key);

            // Move the object into an added state.
            result.setRecordState(0);
        } else {
            LOG.error("Invalid session id " + sessionId);
        }

        return result;
    }
}
