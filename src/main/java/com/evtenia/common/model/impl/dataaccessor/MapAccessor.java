/*
 * Views the entry for one key of a map as a value; a null key makes writes do nothing and reads
 * return null. Only the object forms of set and get touch the map, and the stored type is kept
 * solely for getType.
 */
package com.evtenia.common.model.impl.dataaccessor;

import com.evtenia.common.conversion.ConverterTool;

import java.util.Map;

public class MapAccessor implements DataAccessor {
    private static final ConverterTool CT = ConverterTool.getInstance();

    @SuppressWarnings("rawtypes")
    private Map map;
    private Object key;
    private final Class type;

    @SuppressWarnings("rawtypes")
    public MapAccessor(Map newMap, Object newKey, Class mapType) {
        this.map = newMap;
        this.key = newKey;
        this.type = mapType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void set(Object propertyValue) {
        if (key != null) {
            // put replaces any existing value for an equal key, so repeated sets keep only the
            // last one.
            map.put(key, propertyValue);
        }
    }

    @Override
    public void setFromString(String propertyValue) {
        // setting map entries from strings is not supported
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get() {
        Object result = null;

        if (key != null) {
            result = map.get(key);
        }

        return result;
    }

    @Override
    public String getAsString() {
        String result = null;

        return result;
    }

    public Class getType() {
        return type;
    }
}
