/*
 * Carries one user's uid, name, email, password digest, enabled flag, last access time and string
 * settings on top of the shared storable model base, which also supplies the row id written into
 * the JSON form. Settings live in a plain map that getSettings hands out directly, so edits
 * through it and through addSetting or removeSetting land in the same map. A new user starts
 * enabled with no settings.
 */
package com.evtenia.common.user.model.impl;

import com.evtenia.common.eis.model.impl.AbstractStorableModelObject;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.user.model.User;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the data and behavior defined in the User interface.
 */
public final class UserImpl extends AbstractStorableModelObject implements User, Serializable {

    private static final long serialVersionUID = 2405981130926154702L;

    private String uid;
    private String name;
    private String email;
    private String password;
    /**
     * Defaults to true, so a user built by either constructor is enabled until setEnabled(false)
     * is called.
     */
    private boolean enabled = true;
    private Date lastAccessed;
    /**
     * Starts empty rather than null, so addSetting and removeSetting work on a fresh user; adding
     * a name that is already present replaces its value.
     */
    private Map<String, String> settings = new HashMap<String, String>();

    public UserImpl() {
    }

    /**
     * Leaves name, email, password and last access time null, so toString prints name='null' until
     * a name is set.
     */
    public UserImpl(String newUid) {
        this.uid = newUid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setPassword(String newPassword) {
        this.password = newPassword;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean newEnabled) {
        this.enabled = newEnabled;
    }

    @Override
    public void setLastAccessed(Date newLastAccessed) {
        this.lastAccessed = newLastAccessed;
    }

    @Override
    public Map<String, String> getSettings() {
        // Returns the live map, not a copy, so callers can change settings without going through
        // addSetting.
        return settings;
    }

    @Override
    public void addSetting(String settingName, String value) {
        settings.put(settingName, value);
    }

    @Override
    public void removeSetting(String settingName) {
        settings.remove(settingName);
    }

    /**
     * The key is the uid alone, matching the DAO's key fields.
     */
    @Override
    public Object[] getKey() {
        return KeyBuilder.buildKey(getUid());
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
     * The password digest is left out.
     */
    @Override
    public String toJson() {
        // Appends one entry per call in a fixed order, starting with the row id; the settings map
        // and last access time are not written either.
        final StringBuilder result = new StringBuilder("{");
        result.append(JsonTool.toJson("id", getRowId(), true));
        result.append(JsonTool.toJson("uid", getUid(), false));
        result.append(JsonTool.toJson("name", getName(), false));
        result.append(JsonTool.toJson("email", getEmail(), false));
        result.append(JsonTool.toJson("enabled", isEnabled(), false));
        result.append("}");
        return result.toString();
    }

    @Override
    public String toString() {
        // Prints only uid, name and enabled, so logging a user never shows the email or the
        // password digest.
        return "UserImpl={uid='" + getUid() + "', name='" + getName() + "', enabled='" + isEnabled() + "'}";
    }
}
