/*
 * Resolves a property name on a model into a DataAccessor through get, is and set methods found by
 * reflection along the class's superclass chain. getDataAccessor parses the name into a
 * PropertyHolder, finds the getter and setter pair, calls the getter and picks a helper from the
 * value's type: nested model, List or plain property. The helpers call getDataAccessor again on
 * the child object while a sub-property remains, ending in a ModelAccessor, ListAccessor or
 * MethodAccessor.
 */
package com.evtenia.common.model.impl;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.conversion.ConverterTool;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.model.impl.dataaccessor.DataAccessor;
import com.evtenia.common.model.impl.dataaccessor.ListAccessor;
import com.evtenia.common.model.impl.dataaccessor.MethodAccessor;
import com.evtenia.common.model.impl.dataaccessor.ModelAccessor;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractMethodReflectionModelHandler extends AbstractReflectionModelHandler {

    /**
     * DC invokes getters on the parent; CONFIG creates a missing nested model by type name.
     */
    private static final ConverterTool DC = ConverterTool.getInstance();
    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();
    private static final Logger LOG = Logger.getLogger(AbstractMethodReflectionModelHandler.class);
    /**
     * Prefixes placed before the capitalised property name to form accessor method names.
     */
    private static final String GET = "get";
    private static final String IS = "is";
    private static final String SET = "set";

    /**
     * Creates a general ModelHandler for {@link ModelObject}s that accesses
     * properties through their get, is and set methods.
     */
    protected AbstractMethodReflectionModelHandler() {
    }

    /**
     * Exceptions from lookup, invocation or the helpers are logged and swallowed, so callers get
     * null, for example when no getter exists.
     */
    @Override
    protected final DataAccessor getDataAccessor(final ModelObject model, final Object parentObject, final String propertyName, final boolean isSetting) {
        DataAccessor dataAccessor = null;
        final PropertyHolder propertyHolder = parsePropertyName(model, propertyName, isSetting);
        try {
            final MethodHolder methodHolder = getMethodHolder(parentObject.getClass(), propertyHolder.getPropertyName());
            final Method method = methodHolder.getGetter();
            final Object getObject = DC.get(method, parentObject);
            Class type;
            // The runtime class of the current value decides the branch, falling back to the
            // declared return type when the getter returns null; a getter declared as Object that
            // returns an ArrayList takes the List branch.
            if (getObject == null) {
                type = method.getReturnType();
            } else {
                type = getObject.getClass();
            }
            LOG.debug("Type =" + type.getName());
            // Nested models count only with a sub-property; there is no Map branch here, so a map
            // is handled as a plain property.
            if (ModelObject.class.isAssignableFrom(type) && propertyHolder.getSubPropertyName() != null) {
                dataAccessor = getModelAccessor(methodHolder.getGetter(), parentObject, propertyHolder);
            } else if (List.class.isAssignableFrom(type)) {
                dataAccessor = getListAccessor(model, methodHolder.getGetter(), methodHolder.getSetter(), parentObject, propertyHolder);
            } else {
                dataAccessor = getMethodAccessor(model, methodHolder.getGetter(), methodHolder.getSetter(), parentObject, propertyHolder);
            }
        } catch (final Exception ex) {
            LOG.error("Failed to get " + propertyName, ex);
        }
        return dataAccessor;
    }

    private DataAccessor getModelAccessor(final Method mthd,
                                          final Object parentObject,
                                          final PropertyHolder propertyHolder) throws Exception {
        // When the getter returns null, a new instance of its declared return type is created by
        // name and stored on the parent through this handler's set, whether reading or setting; if
        // creation fails the accessor wraps null.
        ModelObject modelObj = (ModelObject) mthd.invoke(parentObject);
        if (modelObj == null) {
            modelObj = (ModelObject) CONFIG.newInstance(mthd.getReturnType().getName(), null);
            if (modelObj != null) {
                set((ModelObject) parentObject, propertyHolder.getPropertyName(), modelObj);
            } else {
                LOG.error("Failed to create object called " + mthd.getReturnType().getName());
            }
        }
        return new ModelAccessor(modelObj, propertyHolder.getSubPropertyName());
    }

    private DataAccessor getListAccessor(
            final ModelObject model,
            final Method getterMethod,
            final Method setterMethod,
            final Object parentObject,
            final PropertyHolder propertyHolder) throws Exception {
        DataAccessor dataAccessor = null;
        final List list = (List) getterMethod.invoke(parentObject);
        // Without an index the list property itself is the target.
        if (propertyHolder.getIndexString() == null) {
            dataAccessor = getMethodAccessor(model, getterMethod, setterMethod, parentObject, propertyHolder);
        } else {
            int index = -1;
            // A negative index means search by id: on each element the getter for the name from
            // getPropertyId is called and its String result compared with equals, first match
            // winning. With ids "x", "y" and index string "y" the index is 1; with no match it
            // stays -1.
            if (propertyHolder.getIndex() <= -1) {
                final String idxFieldName = propertyHolder.getPropertyId();
                LOG.debug("using field name:[" + idxFieldName + "]");
                for (int i = 0; i < list.size(); i++) {
                    final Object obj = list.get(i);
                    LOG.debug("Examining " + obj);
                    final Method subMethod = resolveMethod(idxFieldName, GET, obj.getClass());
                    final String id = (String) subMethod.invoke(obj);
                    if (id.equals(propertyHolder.getIndexString())) {
                        index = i;
                        break;
                    }
                }
            } else {
                index = propertyHolder.getIndex();
            }
            // With no sub-property the accessor targets the element slot, typed by getListType
            // from the getter; otherwise resolution continues inside the element, keeping
            // isSetting.
            if (propertyHolder.getSubPropertyName() == null) {
                final Class listType = getListType(getterMethod);
                dataAccessor = new ListAccessor(list, index, listType);
            } else {
                final Object childObject = list.get(index);
                dataAccessor = getDataAccessor(model, childObject, propertyHolder.getSubPropertyName(), propertyHolder.isSetting());
            }
        }
        return dataAccessor;
    }

    private DataAccessor getMethodAccessor(
            final ModelObject model,
            final Method getterMethod,
            final Method setterMethod,
            final Object parentObject,
            final PropertyHolder propertyHolder) {
        DataAccessor dataAccessor;
        // With a sub-property the getter's value becomes the next object to resolve against;
        // otherwise the getter and setter pair, the setter possibly null, forms the accessor.
        if (propertyHolder.getSubPropertyName() != null) {
            final Object childObject = DC.get(getterMethod, parentObject);
            dataAccessor = getDataAccessor(model, childObject, propertyHolder.getSubPropertyName(), propertyHolder.isSetting());
        } else {
            dataAccessor = new MethodAccessor(parentObject, getterMethod, setterMethod);
        }
        return dataAccessor;
    }

    /**
     * Turns a missing getter into a MethodReflectionModelHandlerException, which getDataAccessor
     * catches and logs.
     */
    private MethodHolder getMethodHolder(final Class clazz, final String propertyName) throws MethodReflectionModelHandlerException {
        LOG.debug("Looking for " + propertyName);
        final MethodHolder result = resolveMethods(clazz, propertyName);

        if (result == null) {
            throw new MethodReflectionModelHandlerException("The methods for " + propertyName + " cannot be found");
        }
        return result;
    }

    /**
     * Return the methods for the given property
     *
     * @param clazz
     * @param propertyName
     * @return property's get and set, or null if no get can be found.
     */
    private MethodHolder resolveMethods(final Class clazz, final String propertyName) {
        Method getterMethod = null;
        // The get prefix is tried before is, so a class with both getX and isX uses getX. The
        // setter must take exactly one parameter of the getter's return type; when none exists the
        // holder keeps a null setter.
        getterMethod = resolveMethod(propertyName, GET, clazz);
        if (getterMethod == null) {
            getterMethod = resolveMethod(propertyName, IS, clazz);
        }
        MethodHolder holder = null;
        if (getterMethod != null) {
            final Method setterMethod = resolveMethod(propertyName, SET, clazz, getterMethod.getReturnType());
            if (setterMethod == null) {
                LOG.debug("Unable to find set method for property " + propertyName);
            }
            holder = new MethodHolder(getterMethod, setterMethod);
        }
        return holder;
    }

    private Method resolveMethod(final String propertyName, final String prefix, final Class clazz, final Class... clazzParams) {
        // The first character is upper-cased and appended after the prefix, so "name" with "get"
        // gives "getName"; the name must be non-empty because its first character is read. A found
        // method is made accessible so non-public ones can be invoked.
        StringBuilder sb = new StringBuilder(prefix);
        char[] c = propertyName.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        sb.append(c);
        String methodName = sb.toString();
        Method method = searchMethod(methodName, clazz, clazzParams);
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * Looks up a declared method with exactly these parameter types, repeating on the superclass
     * when the lookup throws and returning null once past Object; implemented interfaces are not
     * searched.
     */
    private Method searchMethod(
            final String propertyName,
            final Class clazz,
            final Class... clazzParams) {
        Method result = null;
        if (clazz != null) {
            try {
                result = clazz.getDeclaredMethod(propertyName, clazzParams);
            } catch (final Exception ex) {
                result = searchMethod(propertyName, clazz.getSuperclass(), clazzParams);
            }
        }
        return result;
    }

    /**
     * Pairs a property's getter with its setter, which may be null.
     */
    private static final class MethodHolder {

        private Method getterMethod;
        private Method setterMethod;

        private MethodHolder(final Method getter, final Method setter) {
            this.getterMethod = getter;
            this.setterMethod = setter;
        }

        private Method getGetter() {
            return getterMethod;
        }

        private Method getSetter() {
            return setterMethod;
        }
    }
}
