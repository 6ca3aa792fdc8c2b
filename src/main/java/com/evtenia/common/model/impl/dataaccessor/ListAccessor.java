/*
 * Views one slot of a list, chosen by index, as a readable and writable value; a negative index
 * makes writes do nothing and reads return null. Writes first grow the list with nulls so a slot
 * past the end can be filled, and the stored element type is passed to the converter for string
 * conversion.
 */
package com.evtenia.common.model.impl.dataaccessor;

import com.evtenia.common.conversion.ConverterTool;

import java.util.List;

public final class ListAccessor implements DataAccessor {
    private static final ConverterTool CT = ConverterTool.getInstance();

    @SuppressWarnings("rawtypes")
    private List list;
    private int index;
    private final Class type;

    @SuppressWarnings("rawtypes")
    public ListAccessor(List lst,
                        int ix,
                        Class listType) {
        this.list = lst;
        this.index = ix;
        this.type = listType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void set(Object propertyValue) {
        if (index > -1) {
            // pad the list with nulls so the index exists
            while (list.size() < index + 1) {
                list.add(null);
            }
            list.set(index, propertyValue);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setFromString(String propertyValue) {
        if (index > -1) {
            while (list.size() < index + 1) {
                list.add(null);
            }
            CT.setFromString(list, type, index, propertyValue);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get() {
        Object rs;

        if (index > -1) {
            // No padding happens here, so an index at or past the list size throws
            // IndexOutOfBoundsException.
            rs = list.get(index);
        } else {
            rs = null;
        }

        return rs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String getAsString() {
        String result = null;

        if (index > -1) {
            result = CT.getAsString(list, type, index);
        }

        return result;
    }

    public Class getType() {
        return type;
    }
}
