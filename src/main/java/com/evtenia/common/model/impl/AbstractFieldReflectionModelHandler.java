/*
 * Resolves a property name on a model into a DataAccessor by reading Java fields through
 * reflection, searching superclasses as needed. getDataAccessor parses the name into a
 * PropertyHolder, finds the field on the parent object and hands it to one helper chosen by the
 * field's declared type: nested model, List, Map or plain field. The helpers call getDataAccessor
 * again on the child object while a sub-property remains, consuming one level each time, until a
 * ModelAccessor, ListAccessor, MapAccessor or FieldAccessor is returned.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.conversion.ConverterTool;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.impl.dataaccessor.DataAccessor;
import com.evtenia.common.model.impl.dataaccessor.FieldAccessor;
import com.evtenia.common.model.impl.dataaccessor.ListAccessor;
import com.evtenia.common.model.impl.dataaccessor.MapAccessor;
import com.evtenia.common.model.impl.dataaccessor.ModelAccessor;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractFieldReflectionModelHandler extends AbstractReflectionModelHandler {

    private static final Logger LOG = Logger.getLogger(AbstractFieldReflectionModelHandler.class);
    /**
     * DC fetches a field's value when descending into a sub-property; CONFIG creates a missing
     * nested model by class name while setting.
     */
    private static final ConverterTool DC = ConverterTool.getInstance();
    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();

    /**
     * Any exception from the lookup or the helpers is logged and swallowed, so callers get null
     * instead, for example when no field has the name. The ModelObject branch applies only with a
     * sub-property; a model field without one falls through to the later branches.
     */
    @Override
    protected final DataAccessor getDataAccessor(final ModelObject model, final Object parentObject, final String propertyName, final boolean isSetting) {
        DataAccessor dataAccessor = null;
        final PropertyHolder propertyHolder = parsePropertyName(model, propertyName, isSetting);
        try {
            final Field fld = getField(parentObject.getClass(), propertyHolder.getPropertyName());
            // getDeclaredField also returns private fields, so access is opened before they are
            // read or written.
            fld.setAccessible(true);
            LOG.debug("Type =" + fld.getType().getName());
            if (ModelObject.class.isAssignableFrom(fld.getType()) && propertyHolder.getSubPropertyName() != null) {
                dataAccessor = getModelAccessor(fld, parentObject, propertyHolder);
            } else if (List.class.isAssignableFrom(fld.getType())) {
                dataAccessor = getListAccessor(model, fld, parentObject, propertyHolder);
            } else if (Map.class.isAssignableFrom(fld.getType())) {
                dataAccessor = getMapAccessor(model, fld, parentObject, propertyHolder);
            } else {
                dataAccessor = getFieldAccessor(model, fld, parentObject, propertyHolder);
            }
        } catch (final Exception ex) {
            LOG.error("Failed to get " + propertyName, ex);
        }
        return dataAccessor;
    }

    /**
     * Turns a missing field into a NoSuchFieldException, which getDataAccessor catches and logs.
     */
    private Field getField(final Class clazz, final String propertyName) throws NoSuchFieldException {
        LOG.debug("Looking for " + propertyName);
        final Field result = searchField(clazz, propertyName);

        if (result == null) {
            final String msg = "Field '" + propertyName + "' " + clazz;
            throw new NoSuchFieldException(msg);
        }
        return result;
    }

    /**
     * Checks the class's own declared fields and, when getDeclaredField throws, repeats on the
     * superclass; once past Object the class is null and the result is null. A field declared on
     * B, the parent of A, fails on A and is found on B.
     */
    private Field searchField(final Class clazz, final String propertyName) {
        Field result = null;
        if (clazz != null) {
            try {
                result = clazz.getDeclaredField(propertyName);
            } catch (final Exception ex) {
                result = searchField(clazz.getSuperclass(), propertyName);
            }
        }
        return result;
    }

    private DataAccessor getModelAccessor(final Field fld,
                                          final Object parentObject,
                                          final PropertyHolder propertyHolder) throws Exception {
        // A null nested model is replaced only while setting: a new instance of the field's
        // declared type is stored on the parent through this handler's set, so the write has a
        // target. When reading, the accessor wraps whatever the field holds, null included.
        ModelObject modelObj = (ModelObject) fld.get(parentObject);
        if (propertyHolder.isSetting() && modelObj == null) {
            modelObj = (ModelObject) CONFIG.newInstance(fld.getType().getName(), null);
            if (modelObj != null) {
                set((ModelObject) parentObject, fld.getName(), modelObj);
            } else {
                LOG.error("Failed to create object called " + fld.getType().getName());
            }
        }
        return new ModelAccessor(modelObj, propertyHolder.getSubPropertyName());
    }

    private DataAccessor getListAccessor(
            final ModelObject model,
            final Field fld,
            final Object parentObject,
            final PropertyHolder propertyHolder) throws Exception {
        DataAccessor dataAccessor = null;
        final List list = (List) fld.get(parentObject);
        // Without an index the list field itself is the target, handled as a plain field.
        if (propertyHolder.getIndexString() == null) {
            dataAccessor = getFieldAccessor(model, fld, parentObject, propertyHolder);
        } else {
            int index = -1;
            // A non-negative index is used as the position directly. Otherwise the String value of
            // the field named by getPropertyId is compared on each element and the first match
            // wins: with ids "a", "b", "c" and index string "b", index becomes 1; with no match it
            // stays -1.
            if (propertyHolder.getIndex() <= -1) {
                final String idxFieldName = propertyHolder.getPropertyId();
                LOG.debug("using field name:[" + idxFieldName + "]");
                for (int i = 0; i < list.size(); i++) {
                    final Object obj = list.get(i);
                    LOG.debug("Examining " + obj);
                    final Field subField = searchField(obj.getClass(), idxFieldName);
                    subField.setAccessible(true);
                    final String id = (String) subField.get(obj);
                    if (id.compareTo(propertyHolder.getIndexString()) == 0) {
                        index = i;
                        break;
                    }
                }
            } else {
                index = propertyHolder.getIndex();
            }
            // With no sub-property the accessor addresses the element slot, typed by getListType
            // from the field; otherwise resolution continues inside the chosen element with
            // isSetting false.
            if (propertyHolder.getSubPropertyName() == null) {
                final Class listType = getListType(fld);
                dataAccessor = new ListAccessor(list, index, listType);
            } else {
                final Object childObject = list.get(index);
                dataAccessor = getDataAccessor(model, childObject, propertyHolder.getSubPropertyName(), false);
            }
        }
        return dataAccessor;
    }

    private DataAccessor getMapAccessor(
            final ModelObject model,
            final Field fld,
            final Object parentObject,
            final PropertyHolder propertyHolder) throws Exception {
        DataAccessor dataAccessor = null;
        final Map map = (Map) fld.get(parentObject);
        // Maps are searched only by id, and each value's id field is compared through toString, so
        // non-String ids also match; the first entry in key-set order wins, and with no match the
        // result stays null.
        if (propertyHolder.getIndexString() != null) {
            final String idxFieldName = propertyHolder.getPropertyId();
            LOG.debug("using field name:[" + idxFieldName + "]");
            final Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                final Object key = iterator.next();
                final Object obj = map.get(key);
                LOG.debug("Examining " + obj);
                final Field subField = searchField(obj.getClass(), idxFieldName);
                subField.setAccessible(true);
                final String id = subField.get(obj).toString();
                if (id.compareTo(propertyHolder.getIndexString()) == 0) {
                    if (propertyHolder.getSubPropertyName() == null) {
                        final Class mapType = getListType(fld);
                        dataAccessor = new MapAccessor(map, key, mapType);
                    } else {
                        dataAccessor = getDataAccessor(model, obj, propertyHolder.getSubPropertyName(), false);
                    }
                    break;
                }
            }
        } else {
            dataAccessor = getFieldAccessor(model, fld, parentObject, propertyHolder);
        }
        return dataAccessor;
    }

    private DataAccessor getFieldAccessor(
            final ModelObject model,
            final Field fld,
            final Object parentObject,
            final PropertyHolder propertyHolder) {
        DataAccessor dataAccessor;
        // A sub-property means the field holds an intermediate object: its value is fetched
        // through DC and the rest of the name is resolved on it, keeping the caller's isSetting.
        if (propertyHolder.getSubPropertyName() != null) {
            final Object childObject = DC.get(fld, parentObject);
            dataAccessor = getDataAccessor(model, childObject, propertyHolder.getSubPropertyName(), propertyHolder.isSetting());
        } else {
            dataAccessor = new FieldAccessor(parentObject, fld);
        }
        return dataAccessor;
    }
}
