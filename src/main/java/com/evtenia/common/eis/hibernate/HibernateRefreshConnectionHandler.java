/*
 * Declares a Hibernate-side subtype of the EIS refresh connection handler, adding no members of
 * its own.
 */
package com.evtenia.common.eis.hibernate;

import com.evtenia.common.eis.service.EisRefreshConnectionHandler;

public interface HibernateRefreshConnectionHandler extends EisRefreshConnectionHandler {

}
