/*
 * Holds one password change request as a storable model object. A new instance starts with a
 * random upper-case UUID reference, status CREATED, and a creation time of now with expiry one
 * calendar day later. The setters then guard the identifiers and the status. The stored key comes
 * from uniqueRef alone, while equals and hashCode compare five fields and leave creationDate out.
 */
package com.evtenia.common.password.model.impl;

import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.password.model.PasswordChangeRequest;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * This class implements the data and behavior defined in the PasswordChangeRequest interface.
 */
public final class PasswordChangeRequestImpl extends AbstractStorableModelObject implements PasswordChangeRequest, Serializable {

	private static final long serialVersionUID = -6337191569494426710L;

	private String sourceId;

	private Date expirationDate;

	private String userId;

	private String status;

    private String uniqueRef;

	private Date creationDate;
        
        /**
         * Accepted status values. isValidStatus compares against these case-sensitively, so
         * "created" in lower case is rejected.
         */
        private static final String[] VALID_STATUSES = {"CREATED", "COMPLETED", "EXPIRED", "FAILED"};

    public PasswordChangeRequestImpl() {
        // The random UUID is upper-cased before use, giving a 36-character reference of hex digits
        // and hyphens.
        this.uniqueRef = UUID.randomUUID().toString().toUpperCase();
        status = "CREATED";
        // Sets both date fields here, so getCreationDate and getExpirationDate always have a value
        // to copy.
        configureDateTimeStamps();
    }

    public PasswordChangeRequestImpl(String newUniqueRef) {
        this();
        // The given reference replaces the generated one by direct assignment, so the null or
        // empty check in setUniqueRef is not applied here. Status and dates keep the defaults set
        // by this().
        this.uniqueRef = newUniqueRef;
    }

    public static PasswordChangeRequestImpl newInstance() {
        return new PasswordChangeRequestImpl();
    }

    public static PasswordChangeRequestImpl newInstance(String uniqueRef) {
        return new PasswordChangeRequestImpl(uniqueRef);
    }

    @Override
    public Object getCopy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String resolveIndexFor(String property) {
        return "";
    }

    @Override
    public void dispose() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object[] getKey() {
        // The key holds only uniqueRef, so two requests with the same reference give the same key
        // even when their other fields differ.
        return KeyBuilder.buildKey(getUniqueRef());
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(String newSourceId) {
        // Null and empty strings are both rejected with IllegalArgumentException. A blank string
        // such as " " passes, because isEmpty only tests for length zero.
        if (isPropertyEmpty(newSourceId)) {
            throw new IllegalArgumentException("The password change event source ID cannot be null.");
        }

        this.sourceId = newSourceId;
    }

    @Override
    public String getUniqueRef() {
        return uniqueRef;
    }

    @Override
    public void setUniqueRef(String newUniqueRef) {
        if (isPropertyEmpty(newUniqueRef)) {
            throw new IllegalArgumentException("The password change event unique ref cannot be null.");
        }

        this.uniqueRef = newUniqueRef;
    }

    @Override
    public Date getExpirationDate() {
        // Returns a copy, so callers cannot change the stored date through the returned object.
        return new Date(this.expirationDate.getTime());
    }

    @Override
    public void setExpirationDate(Date newExpirationDate) {
        // Stores a copy of the argument. A null argument raises NullPointerException from getTime,
        // and the field is then left unchanged.
        this.expirationDate = new Date(newExpirationDate.getTime());
    }

    @Override
	public String getUserId() {
    	return userId;
    }

    @Override
	public void setUserId(String newUserId) {
    	if (isPropertyEmpty(newUserId)) {
    		throw new IllegalArgumentException("The password change event user ID cannot be null.");
    	}
    	
        this.userId = newUserId;
    }

    @Override
	public String getStatus() {
    	return status;
    }

    @Override
	public void setStatus(String newStatus) {
    	// Rejects null, empty and any value outside VALID_STATUSES. On failure the current status
    	// is left unchanged.
    	if (!isValidStatus(newStatus)) {
    		throw new IllegalArgumentException("The password change event status must contain a valid value.");
    	}

    	this.status = newStatus;
    }

    @Override
    public Date getCreationDate() {
        return new Date(this.creationDate.getTime());
    }

    @Override
    public void setCreationDate(Date newCreationDate) {
        this.creationDate = new Date(newCreationDate.getTime());
    }

    @Override
    public String toJson() {
        final StringBuilder result = new StringBuilder("{");

        // Only the first entry passes true to JsonTool.toJson. Neither date is written to the
        // JSON.
        result.append(JsonTool.toJson("id", Long.valueOf(getRowId()), true));
        result.append(JsonTool.toJson("txId", getAsString("txId"), false));
        result.append(JsonTool.toJson("uniqueRef", getUniqueRef(), false));
        result.append(JsonTool.toJson("userId", getUserId(), false));
        result.append(JsonTool.toJson("sourceId", getSourceId(), false));
        result.append(JsonTool.toJson("status", getStatus(), false));

        result.append("}");

        return result.toString();
    }

    @Override
    public int hashCode() {
    	int result = HashCodeTool.SEED;

        // Hashes the same five fields that equals compares, so equal instances produce equal hash
        // codes. creationDate and rowId play no part.
        result = HashCodeTool.hash(result, getUniqueRef());
        result = HashCodeTool.hash(result, getUserId());
        result = HashCodeTool.hash(result, getSourceId());
        result = HashCodeTool.hash(result, getStatus());
        result = HashCodeTool.hash(result, getExpirationDate());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {

            result = true;

        } else if (obj instanceof PasswordChangeRequestImpl) {

            // Fields are compared in order, and && stops at the first difference. Two requests
            // with the same uniqueRef but different statuses are unequal.
            result = EqualsTool.areEqual(getUniqueRef(), ((PasswordChangeRequestImpl) obj).getUniqueRef())
                    && EqualsTool.areEqual(getSourceId(), ((PasswordChangeRequestImpl) obj).getSourceId())
                    && EqualsTool.areEqual(getUserId(), ((PasswordChangeRequestImpl) obj).getUserId())
                    && EqualsTool.areEqual(getStatus(), ((PasswordChangeRequestImpl) obj).getStatus())
                    && EqualsTool.areEqual(getExpirationDate(), ((PasswordChangeRequestImpl) obj).getExpirationDate());

        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        result.append("PasswordChangeRequestImpl={");
        result.append("uniqueRef='").append(getUniqueRef());
        result.append("', sourceId='").append(getSourceId());
        result.append("', userId='").append(getUserId());
        result.append("', status='").append(getStatus());
        result.append("', expirationDate='").append(getExpirationDate());
        result.append("'}");

        return result.toString();
    }

    private boolean isPropertyEmpty(String value) {
        return ((value == null) || (value.isEmpty()));
    }

    private boolean isValidStatus(String newStatus) {
        boolean result = false;

        // Null or empty input skips the loop and yields false.
        if (!isPropertyEmpty(newStatus)) {
            for (String testCase : VALID_STATUSES) {
                if (testCase.equals(newStatus)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Reads the clock through two separate Calendar instances, so the expiry is based on a moment
     * that may be a few milliseconds after creationDate.
     */
    private void configureDateTimeStamps() {
        // Set the creation date to 'now'.
        creationDate = Calendar.getInstance().getTime();

        // Add a day for the expiration date.
        final Calendar now = Calendar.getInstance();
        // Adds one calendar day and keeps the time of day. For example, a request created at 10:15
        // on the 3rd expires at 10:15 on the 4th. Across a daylight-saving change the gap can be
        // 23 or 25 hours.
        now.add(Calendar.DATE, 1);
        expirationDate = now.getTime();
    }

}
