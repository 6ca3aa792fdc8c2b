/*
 * Persists objects through the HibernateTemplate passed in: saveNew inserts with save and
 * saveUpdated writes changes with update. Both return true once the call completes, so failures
 * reach the caller only as exceptions.
 */
package com.evtenia.common.eis.hibernate.impl;

import com.evtenia.common.eis.hibernate.HibernateSaveHandler;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class DefaultHibernateSaveHandler  implements HibernateSaveHandler {
	private static final Logger LOG = Logger.getLogger(DefaultHibernateSaveHandler.class);
	@Override
	public boolean saveNew(Object obj,
			HibernateTemplate hibernateTemplate) {
		hibernateTemplate.save(obj);
		return true;
	}

	@Override
	public boolean saveUpdated(Object obj,
			HibernateTemplate hibernateTemplate) {
		hibernateTemplate.update(obj);
		return true;
	}

}
