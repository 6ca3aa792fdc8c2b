package com.evtenia.common.user.model;

import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * A user of the application, known by a unique uid. Settings hold string values such as the
 * count of failed logons.
 */
public interface User extends Storable, ModelObject, JsonCompatible, Serializable {

    String getUid();

    String getName();

    String getEmail();

    /**
     * @param newPassword the digest of the password
     */
    void setPassword(String newPassword);

    boolean isEnabled();

    void setEnabled(boolean newEnabled);

    void setLastAccessed(Date newLastAccessed);

    Map<String, String> getSettings();

    void addSetting(String name, String value);

    void removeSetting(String name);
}
