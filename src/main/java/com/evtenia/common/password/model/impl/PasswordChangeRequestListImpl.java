/*
 * Holds a filterable list of password change requests and renders it as JSON. The output starts
 * with the transaction ID, then an items array built from each request's own toJson, joined by
 * commas.
 */
package com.evtenia.common.password.model.impl;

import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.impl.AbstractFilterableList;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;
import com.evtenia.common.password.model.PasswordChangeRequestList;

import java.io.Serializable;

/**
 * This class implements a specification and iterator pattern for password change event objects.
 */
public final class PasswordChangeRequestListImpl extends AbstractFilterableList<PasswordChangeRequest, PasswordChangeRequestFilter>
    implements PasswordChangeRequestList, Serializable {

    private static final long serialVersionUID = -183351685209803565L;

    public PasswordChangeRequestListImpl() {
        super(PasswordChangeRequest.class);
    }
    
    @Override
    public String toJson() {
        
        final StringBuilder result = new StringBuilder("{");

        // Add the transaction ID.
        result.append(JsonTool.toJson("txId", getAsString("txId"), true));

        // Add the items JSON array.
        if (getItems() != null) {

            // Runs only when getItems() is non-null. An empty list yields "[]", and a null list
            // leaves out the items entry entirely.
            StringBuilder itemString = new StringBuilder("[");
            int count = 0;

            // Build the array of password change request JSON representations.
            for (PasswordChangeRequest passwordChangeEvent : getItems()) {
                
                // A comma goes before every item except the first. For example, three items a, b
                // and c give [a,b,c].
                if (count != 0) {
                    itemString.append(",");
                }
                
                itemString.append(passwordChangeEvent.toJson());
                ++count;
            }

            itemString.append("]");

            // The finished array text is passed as the value with false, following txId, which was
            // written with true.
            result.append(JsonTool.toJson("items", itemString.toString(), false));
        }

        result.append("}");

        return result.toString();
    }

    @Override
    public String resolveIndexFor(String property) {
        // Raises UnsupportedOperationException for any property, unlike the request classes, which
        // return an empty string.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
