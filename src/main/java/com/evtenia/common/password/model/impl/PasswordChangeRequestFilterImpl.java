package com.evtenia.common.password.model.impl;

import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.object.StringTool;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;

import java.io.Serializable;

/**
 * This class implements the data and behavior defined in the PasswordChangeRequestFilter interface.
 * A specification is used to find password reset requests that match specific criteria.
 */
public final class PasswordChangeRequestFilterImpl extends AbstractStorableModelObject implements PasswordChangeRequestFilter, Serializable {

    private static final long serialVersionUID = 5342031323434055305L;

    /**
     * Unlike PasswordChangeRequestImpl, this setter takes null or empty values, which the query
     * handler then treats as no uniqueRef clause.
     */
    private String uniqueRef;

    public String getUniqueRef() {
        return this.uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    /**
     * Returns true when this instance is considered equal to the target, where equality is based strictly on
     * business key values.
     *
     * @param obj the target object to be compared.
     *
     * @return true when this instance is considered equal to the target.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result = false;

        if (this == obj) {

            result = true;

        } else if (obj instanceof PasswordChangeRequestFilterImpl) {

            final PasswordChangeRequestFilterImpl temp = (PasswordChangeRequestFilterImpl) obj;

            // Equality rests on uniqueRef alone, so two filters with the same reference, or both
            // null, are equal. hashCode uses the same single field to stay consistent with this.
            result = EqualsTool.areEqual(getUniqueRef(), temp.getUniqueRef());
        }

        return result;
    }

    /**
     * Returns a hash code value for this instance.
     *
     * @return a hash code value for this instance.
     */
    @Override
    public int hashCode() {

        int result = HashCodeTool.SEED;

        // Must hash exactly the fields equals compares, so equal filters land in the same hash
        // bucket.
        result = HashCodeTool.hash(result, getUniqueRef());

        return result;
    }

    @Override
    public Object getCopy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String resolveIndexFor(String property) {
        return "";
    }

    /**
     * Applies the rules of the query handler: a live request (recordState 1) whose uniqueRef
     * equals this one, or any live request when this uniqueRef is null or empty.
     */
    @Override
    public boolean matches(ModelObject target) {
        boolean result = false;
        if (target instanceof PasswordChangeRequest) {
            final PasswordChangeRequest request = (PasswordChangeRequest) target;
            result = request.getRecordState() == 1
                    && (StringTool.isEmptyOrNull(getUniqueRef()) || getUniqueRef().equals(request.getUniqueRef()));
        }
        return result;
    }

    @Override
    public String toJson() {

        final StringBuilder result = new StringBuilder();

        // Emits only the member pair, with no enclosing braces, unlike
        // PasswordChangeRequestImpl.toJson.
        result.append(JsonTool.toJson("uniqueRef", getUniqueRef(), true));

        return result.toString();
    }

    /**
     * Returns a display string containing all member data for this instance.
     *
     * @return a display string containing all member data for this instance.
     */
    @Override
    public String toString() {

        final StringBuilder result = new StringBuilder();

        result.append("PasswordChangeRequestFilterImpl={");
        // A null uniqueRef prints as the text null, giving
        // PasswordChangeRequestFilterImpl={uniqueRef='null'}.
        result.append("uniqueRef='").append(getUniqueRef());
        result.append("'}");

        return result.toString();
    }

}
