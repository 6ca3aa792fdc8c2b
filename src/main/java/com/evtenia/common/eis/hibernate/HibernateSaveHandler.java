package com.evtenia.common.eis.hibernate;

import org.springframework.orm.hibernate3.HibernateTemplate;

public interface HibernateSaveHandler {

    /**
     * Save a new record to an abstract hibernate template.
     *
     * @param obj The object to save.
     * @param template the hibernate template.
     * @return true if successful, false is the object already exists.
     */
    boolean saveNew(final Object obj, final HibernateTemplate template);

    /**
     * Save an updated record to an abstract hibernate template.
     *
     * @param obj The object to save.
     * @param template The hibernate template.
     * @return True if successful, false otherwise.
     */
    boolean saveUpdated(Object obj, final HibernateTemplate template);
}
