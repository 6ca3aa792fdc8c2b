/*
 * A serializable list of BusinessUnit items that renders itself as JSON holding a txId value and,
 * when items exist, an items array built from each item's own toJson.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.BusinessUnit;
import com.evtenia.common.business.model.BusinessUnitList;
import com.evtenia.common.event.Event;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.impl.AbstractModelList;

import java.io.Serializable;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public final class BusinessUnitListImpl extends AbstractModelList<BusinessUnit>
        implements
        BusinessUnitList, Serializable {

    private static final Logger LOG = Logger.getLogger(BusinessUnitListImpl.class);

    public BusinessUnitListImpl(final Class<BusinessUnit> dataClass) {
        super(dataClass);

    }

    /**
     * Any call throws UnsupportedOperationException.
     */
    public String resolveIndexFor(final String property) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String toJson() {
        final StringBuilder result = new StringBuilder("{");

        result.append(JsonTool.toJson("txId", this.getAsString("txId"), true));
        // When getItems is null the items key is left out entirely; an empty list still produces
        // the array [].
        if (this.getItems() != null) {
            StringBuilder itemString = new StringBuilder("[");
            int count = 0;
            for (BusinessUnit item : this.getItems()) {
                // The counter puts a comma before every item except the first, so items a, b and c
                // give [a,b,c].
                if (count != 0) {
                    itemString.append(",");
                }
                itemString.append(item.toJson());
                count++;
            }

            itemString.append("]");

            result.append(JsonTool.toJson("items", itemString.toString(), false));
        }

        result.append("}");

        return result.toString();

    }

    /**
     * Only logs the event's class at trace level; the guard avoids building the message when trace
     * is off.
     */
    public void onEvent(Event e) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Event fired: " + e.getClass());
        }

    }

}
