/*
 * Models an application error as an error code, a message, a recoverable flag and a recovery plan
 * id. It is stored through the storage base class under a key built from the error code alone.
 * Instances come from the constructors or the static newInstance factories and are changed through
 * plain setters. equals and hashCode use all four fields. toString, toJson and toXML write the
 * plan id only when the error is recoverable, so a non-recoverable error's plan id never reaches
 * any text form.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.AppError;
import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.object.EqualsTool;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.xml.XMLTool;

/**
 * Unlike AddressImpl, the setters here fire no change events.
 */
@SuppressWarnings("serial")
public final class AppErrorImpl extends AbstractStorableModelObject implements AppError {

    /**
     * This is the only field that feeds getKey, so it alone identifies the error in storage.
     */
    private String errorCode;
    private String errorMessage;
    private boolean recoverable;
    /**
     * Read and written through getRecoveryPlanId and setRecoveryPlanId, and output under the name
     * getRecoveryPlanId, so the field's own name appears in no text form.
     */
    private String recoverPlanId;

    public AppErrorImpl() {
        super();
    }

    public static AppErrorImpl newInstance() {
        return new AppErrorImpl();
    }

    public AppErrorImpl(final String newErrorCode, final String newErrorMessage) {
        super();
        errorCode = newErrorCode;
        errorMessage = newErrorMessage;
    }

    public static AppErrorImpl newInstance(final String errorCode, final String errorMessage) {
        return new AppErrorImpl(errorCode, errorMessage);
    }

    /**
     * The two-argument constructor leaves recoverable false and recoverPlanId null.
     */
    public AppErrorImpl(final String newErrorCode, final String newErrorMessage,
            final boolean newRecoverable, final String newRecoverPlanId) {
        // There is no explicit super() here, but Java inserts the no-argument superclass call
        // first, so base-class setup runs just as in the other constructors.
        errorCode = newErrorCode;
        errorMessage = newErrorMessage;
        recoverable = newRecoverable;
        recoverPlanId = newRecoverPlanId;
    }

    public static AppErrorImpl newInstance(final String errorCode, final String errorMessage,
            final boolean newRecoverable, final String newRecoverPlanId) {
        return new AppErrorImpl(errorCode, errorMessage,
                newRecoverable, newRecoverPlanId);
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(final String newErrorCode) {
        errorCode = newErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(final String newErrorMessage) {
        errorMessage = newErrorMessage;
    }

    @Override
    public boolean isRecoverable() {
        return recoverable;
    }

    @Override
    public void setRecoverable(boolean canRecover) {
        // Setting this to false hides a stored plan id from toString, toJson and toXML without
        // clearing it, so equals and hashCode still use it.
        this.recoverable = canRecover;
    }

    @Override
    public String getRecoveryPlanId() {
        return recoverPlanId;
    }

    @Override
    public void setRecoveryPlanId(String planId) {
        this.recoverPlanId = planId;
    }

    @Override
    public boolean equals(final Object aThat) {
        boolean result = false;

        if (this == aThat) {
            result = true;
        } else if (aThat instanceof AppErrorImpl) {
            final AppErrorImpl that = (AppErrorImpl) aThat;

            // The recovery plan id is compared even when recoverable is false, although toString,
            // toJson and toXML leave it out in that case.
            result = EqualsTool.areEqual(this.getErrorCode(), that.getErrorCode());
            result = result && (EqualsTool.areEqual(this.getErrorMessage(), that.getErrorMessage()));
            result = result && (EqualsTool.areEqual(this.isRecoverable(), that.isRecoverable()));
            result = result && (EqualsTool.areEqual(this.getRecoveryPlanId(), that.getRecoveryPlanId()));
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so two equal errors hash alike. Keep
        // the two lists in step when a field is added.
        int result = HashCodeTool.SEED;

        result = HashCodeTool.hash(result, this.getErrorCode());
        result = HashCodeTool.hash(result, this.getErrorMessage());
        result = HashCodeTool.hash(result, this.isRecoverable());
        result = HashCodeTool.hash(result, this.getRecoveryPlanId());

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        result.append("Error={errorCode='").append(this.getErrorCode());
        result.append("', errorMessage='").append(this.getErrorMessage());
        // The flag is closed off here so the optional plan id can follow. For example, code E1,
        // message Disk full and recoverable false give Error={errorCode='E1', errorMessage='Disk
        // full', isRecoverable='false'}.
        result.append("', isRecoverable='").append(this.isRecoverable()).append("'");
        if (this.isRecoverable()) {
            result.append(", getRecoveryPlanId='").append(this.getRecoveryPlanId()).append("'");
        }
        result.append("}");

        return result.toString();

    }

    @Override
    public String toJson() {
        final StringBuilder result = new StringBuilder("{");
        result.append(JsonTool.toJson("errorCode", this.getErrorCode(), true));
        result.append(JsonTool.toJson("errorMessage", this.getErrorMessage(), false));
        // The keys are "isRecoverable" and "getRecoveryPlanId" exactly as written, so any reader
        // must use these names. The plan id is written only when recoverable is true.
        result.append(JsonTool.toJson("isRecoverable", this.isRecoverable(), false));
        if (this.isRecoverable()) {
            result.append(JsonTool.toJson("getRecoveryPlanId", this.getRecoveryPlanId(), false));
        }
        result.append("}");
        return result.toString();

    }

    @Override
    public String toXML() {
        // Opens the appError element. Every child tag must be appended before the closing tag
        // added at the end.
        final StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("appError", false));

        result.append(XMLTool.buildXMLTag("errorCode", this.getErrorCode()));
        result.append(XMLTool.buildXMLTag("errorMessage", this.getErrorMessage()));
        // String.valueOf turns the flag into the text true or false before it becomes the tag
        // body.
        result.append(XMLTool.buildXMLTag("isRecoverable", String.valueOf(this.isRecoverable())));
        if (isRecoverable()) {
            result.append(XMLTool.buildXMLTag("getRecoveryPlanId", this.getRecoveryPlanId()));
        }

        result.append(XMLTool.buildClosingTag("appError"));
        return result.toString();
    }

    public String resolveIndexFor(final String property) {
        return "";
    }

    /**
     * The storage key is the error code alone. Two errors with the same code but different
     * messages therefore share a key, while equals tells them apart.
     */
    @Override
    public Object[] getKey() {
        // Built from the current code on each call, so calling setErrorCode on a stored error
        // changes the key it reports.
        return KeyBuilder.buildKey(this.getErrorCode());

    }

    public Object getCopy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
