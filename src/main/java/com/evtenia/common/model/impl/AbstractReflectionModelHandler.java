/*
 * Implements every ModelHandler operation on top of one abstract hook, getDataAccessor, which
 * concrete subclasses supply to reach a property. Writes first check a global ignore list and a
 * per-class ignore list. They then resolve an accessor with isSetting true and store the value,
 * logging and swallowing any exception; a successful write fires OnPropertyChange and then
 * OnPropertyAccessed on the model's event handler. Reads resolve an accessor with isSetting false
 * and fire only OnPropertyAccessed. parsePropertyName and getListType are helpers for subclasses
 * that split indexed property expressions and find the element type of list-valued properties.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.model.ModelHandler;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.event.OnPropertyAccessed;
import com.evtenia.common.model.event.OnPropertyChange;
import com.evtenia.common.model.impl.dataaccessor.DataAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Abstract implementation of ModelHandler. This class exists solely to allow subclassing.
 * <ul>
 * <li>Use {@link com.evtenia.common.model.impl.MethodReflectionModelHandler}
 * when you want to use setter/getter key words
 * <li>Use
 * {@link com.evtenia.common.model.impl.FieldReflectionModelHandler}
 * when you want to set/get fields directly
 * </ul>
 */
public abstract class AbstractReflectionModelHandler implements ModelHandler {

    private static final Logger LOG = Logger.getLogger(AbstractReflectionModelHandler.class);

    /**
     * Element types that getListType reports as they are; any other element type falls back to
     * String.
     */
    private static final List<Class> SUPPORTED_LIST_TYPES = new ArrayList<Class>();
    static {
        SUPPORTED_LIST_TYPES.add(Boolean.class);
        SUPPORTED_LIST_TYPES.add(Calendar.class);
        SUPPORTED_LIST_TYPES.add(Date.class);
        SUPPORTED_LIST_TYPES.add(Double.class);
        SUPPORTED_LIST_TYPES.add(Float.class);
        SUPPORTED_LIST_TYPES.add(Integer.class);
        SUPPORTED_LIST_TYPES.add(Long.class);
        SUPPORTED_LIST_TYPES.add(String.class);
    }

    private Set<String> ignoreFields = new HashSet<String>();
    /**
     * Keyed by fully qualified class name. The names in each set are skipped only for models whose
     * runtime class has exactly that name, not for its subclasses.
     */
    private Map<String, Set<String>> ignoreClassFields = new HashMap<String, Set<String>>();

    public AbstractReflectionModelHandler() {
        super();
    }

    /**
     * Replaces the whole set rather than adding to it, so earlier entries are lost.
     */
    public final void setIgnoreFields(Set<String> fields) {
        ignoreFields = fields;
    }

    public final void setIgnoreClassFields(Map<String, Set<String>> fields) {
        ignoreClassFields = fields;
    }

    /**
     * The class map is consulted only when the name is not globally ignored. Example: with
     * ignoreFields {"id"} and ignoreClassFields {"a.B" -> {"x"}}, "id" is skipped on every model
     * and "x" only on instances whose class is exactly a.B.
     */
    private boolean ignoreField(ModelObject model, String fieldName) {
        boolean result = ignoreFields.contains(fieldName);
        if (!result) {
            Set<String> classFields = ignoreClassFields.get(model.getClass().getName());
            if (classFields != null) {
                result = classFields.contains(fieldName);
            }
        }

        return result;
    }

    @Override
    public final void set(ModelObject model, String propertyName, Object propertyValue) {
        // An ignored name is dropped silently, with no write, no log entry and no event.
        if (!ignoreField(model, propertyName)) {
            try {
                // Any exception from resolving or writing is logged and swallowed before either
                // event fires, so the caller gets no exception and listeners get no event.
                setPropertyValue(model, propertyName, propertyValue);
                model.getEventHandler().fireEvent(new OnPropertyChange(model, propertyName));
                model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propertyName));
            } catch (Exception ex) {
                LOG.error("Failed to set " + propertyName + " to " + propertyValue, ex);
            }
        }
    }

    @Override
    public final void set(ModelObject model, String[] propertyName, Object[] propertyValue) {
        // When the two arrays differ in length, the whole call does nothing and logs nothing.
        if (propertyName.length == propertyValue.length) {
            StringBuilder propNames = new StringBuilder();
            String name = null;
            Object value = null;
            // Each pair is written on its own; a failure is logged and the loop goes on with the
            // next pair.
            for (int idx = 0; idx < propertyName.length; idx++) {
                name = propertyName[idx];
                value = propertyValue[idx];
                if (!ignoreField(model, name)) {
                    try {
                        setPropertyValue(model, name, value);
                        // Only names that were actually written are collected, joined by commas.
                        // Example: names {a,b,c} with b ignored and c failing give "a"; if all
                        // three succeed they give "a,b,c".
                        if (propNames.length() > 0)
                            propNames.append(",");
                        propNames.append(name);
                    } catch (Exception ex) {
                        LOG.error("Failed to set " + name + " to " + value, ex);
                    }
                }
            }
            // One change event and one access event cover the whole batch, and nothing fires when
            // no property was written. The loggers in this package split this data on commas.
            if (propNames.length() > 0) {
                model.getEventHandler().fireEvent(new OnPropertyChange(model, propNames.toString()));
                model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propNames.toString()));
            }
        }
    }

    @Override
    public final void setFromString(ModelObject model, String propertyName, String propertyValue) {
        if (!ignoreField(model, propertyName)) {
            try {
                setPropertyValueFromString(model, propertyName, propertyValue);
                model.getEventHandler().fireEvent(new OnPropertyChange(model, propertyName));
                model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propertyName));
            } catch (Exception ex) {
                LOG.error("Failed to set " + propertyName + " to " + propertyValue, ex);
            }
        }
    }

    @Override
    public final void setFromString(ModelObject model, String[] propertyName, String[] propertyValue) {
        // Same batching as the object-array set, but the accessor converts each value from its
        // string form.
        if (propertyName.length == propertyValue.length) {
            StringBuilder propNames = new StringBuilder();
            String name = null;
            String value = null;
            for (int idx = 0; idx < propertyName.length; idx++) {
                name = propertyName[idx];
                value = propertyValue[idx];
                if (!ignoreField(model, name)) {
                    try {
                        setPropertyValueFromString(model, name, value);
                        if (propNames.length() > 0)
                            propNames.append(",");
                        propNames.append(name);
                    } catch (Exception ex) {
                        LOG.error("Failed to set " + name + " to " + value, ex);
                    }
                }
            }
            if (propNames.length() > 0) {
                model.getEventHandler().fireEvent(new OnPropertyChange(model, propNames.toString()));
                model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propNames.toString()));
            }
        }
    }

    @Override
    public final Object get(ModelObject model, String propertyName) {
        Object result = null;
        // Unlike the setters, exceptions from resolving or reading are not caught here and reach
        // the caller; the access event fires only after a successful read.
        DataAccessor dataAccessor = getDataAccessor(model, model, propertyName, false);
        result = dataAccessor.get();
        model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propertyName));

        return result;
    }

    @Override
    public final String getAsString(ModelObject model, String propertyName) {
        String result = null;
        DataAccessor dataAccessor = getDataAccessor(model, model, propertyName, false);
        // Same flow as get, but the accessor renders the value as a string.
        result = dataAccessor.getAsString();
        model.getEventHandler().fireEvent(new OnPropertyAccessed(model, propertyName));

        return result;
    }

    /**
     * Internal setter for model data using the propertyName as an expression
     * that specifies what and where the value should be used. Valid
     * propertyNames, where x supposedly is a model field: x.aFieldName or
     * x[field id].aFieldName. The data is accessed through the data accessor
     * supplied by the concrete subclass.
     * 
     * @param model
     * @param propertyName
     * @param propertyValue
     */
    private void setPropertyValue(ModelObject model, String propertyName, Object propertyValue)
            throws NoSuchFieldException, IllegalAccessException {
        // The model is passed both as the owner and as the starting target; true marks the lookup
        // as a write.
        DataAccessor dataAccessor = getDataAccessor(model, model, propertyName, true);
        dataAccessor.set(propertyValue);
    }

    /**
     * Internal setter for model data from a string value, using the
     * propertyName as an expression that specifies what and where the value
     * should be used. Valid propertyNames, where x supposedly is a model field:
     * x.aFieldName or x[field id].aFieldName. The data is accessed through the
     * data accessor supplied by the concrete subclass.
     * 
     * @param model
     * @param propertyName
     * @param propertyValue
     */
    private void setPropertyValueFromString(ModelObject model, String propertyName, String propertyValue)
            throws NoSuchFieldException, IllegalAccessException {
        DataAccessor dataAccessor = getDataAccessor(model, model, propertyName, true);
        dataAccessor.setFromString(propertyValue);
    }

    /**
     * Subclasses return the accessor for propertyName, starting from target with model as the
     * owning object. isSetting is true for writes and false for reads.
     */
    protected abstract DataAccessor getDataAccessor(ModelObject model, Object target, String propertyName,
            boolean isSetting);

    protected final PropertyHolder parsePropertyName(ModelObject model, String propertyName, boolean isSetting) {
        LOG.debug("Parsing " + propertyName);

        String propName = null;
        String propId = null;
        String subProperty = null;

        String idxStr = null;
        int idx = -1;
        propName = propertyName;

        // The first dot is split off before brackets are examined, so everything after it,
        // brackets included, becomes the sub-property, and an index expression must not contain a
        // dot.
        int ix = propName.indexOf('.');
        if (ix > -1) {
            subProperty = propName.substring(ix + 1);
            propName = propName.substring(0, ix);
        }

        ix = propName.indexOf('[');
        if (ix > -1) {
            // Example: "items[#3].name" has already lost "name" to subProperty, leaving propName
            // "items" and idxStr "#3".
            idxStr = propName.substring(ix + 1, propName.indexOf(']'));
            propName = propName.substring(0, ix);
            // The model maps the bare name to an id. This happens only for indexed names, so
            // propertyId stays null otherwise.
            propId = model.resolveIndexFor(propName);
            // Quotes are stripped, so ['abc'] and ["abc"] both yield abc.
            idxStr = idxStr.replace("\"", "");
            idxStr = idxStr.replace("'", "");

            if (!idxStr.isEmpty()) {
                if (idxStr.charAt(0) == '#') {
                }
                // Every '#' is removed and the rest is parsed as an int. Example: "#3" gives idx 3
                // and idxStr "3", while "abc" fails to parse, so idx stays -1 and idxStr keeps
                // "abc".
                try {
                    String newIdxStr = idxStr.replace("#", "");
                    LOG.debug("Parsing .... " + newIdxStr);
                    idx = Integer.parseInt(newIdxStr);
                    idxStr = newIdxStr;
                } catch (Exception e) {
                }
            }
        }

        PropertyHolder holder = new PropertyHolder(propName, propId, subProperty, idxStr, idx, isSetting);
        LOG.debug("Found propertyName:" + holder.getPropertyName() + " propertyId:" + holder.getPropertyId()
                + " subPropertyName:" + holder.getSubPropertyName() + " indexString:" + holder.getIndexString());
        return holder;
    }

    /**
     * Accepts List or Map fields and reads the first type argument, which for a Map is its key
     * type.
     */
    protected Class getListType(Field fld) {
        if (!List.class.isAssignableFrom(fld.getType()) && !Map.class.isAssignableFrom(fld.getType())) {
            throw new IllegalArgumentException("Field '" + fld.getName() + "' is not a List");
        }
        Type fieldType = fld.getGenericType();
        return getListType(fieldType);
    }

    /**
     * Only List return types pass here, unlike the field variant, which also allows Map.
     */
    protected Class getListType(Method method) {
        if (!List.class.isAssignableFrom(method.getReturnType())) {
            throw new IllegalArgumentException("Method '" + method.getName() + "' does not return a List");
        }
        Type returnType = method.getGenericReturnType();
        return getListType(returnType);
    }

    /**
     * Falls back to String when the type is not parameterized, when its first argument is not a
     * plain class (a wildcard, type variable or nested generic), or when that class is not in
     * SUPPORTED_LIST_TYPES. Example: List<Integer> gives Integer, while List<BigDecimal> and a raw
     * List give String.
     */
    private Class getListType(Type propertyType) {
        Class result = String.class;
        if (propertyType instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) propertyType;
            Type typeArg = pType.getActualTypeArguments()[0];
            if (typeArg instanceof Class) {
                Class actualType = (Class) typeArg;
                if (SUPPORTED_LIST_TYPES.contains(actualType)) {
                    result = actualType;
                }
            }
        }

        return result;
    }

    /**
     * Holds information about a property name
     * <p/>
     * so it does not have to be parsed all over the place
     */
    protected static final class PropertyHolder {
        /**
         * index is -1 when the name had no bracket or its content was not numeric; indexString is
         * then null or keeps the unparsed text.
         */
        private String propertyName;
        private String propertyId;
        private String subPropertyName;
        private String indexString;
        private int index;
        private boolean setting;

        protected PropertyHolder(String propName, String propId, String subPropName, String idxStr, int idx,
                boolean isSetting) {
            propertyName = propName;
            propertyId = propId;
            subPropertyName = subPropName;
            indexString = idxStr;
            index = idx;
            setting = isSetting;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public String getSubPropertyName() {
            return subPropertyName;
        }

        public String getIndexString() {
            return indexString;
        }

        public int getIndex() {
            return index;
        }

        public boolean isSetting() {
            return setting;
        }
    }
}
