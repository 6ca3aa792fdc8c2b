/*
 * Checks the session bound to the current context, and when that session is disconnected or
 * closed, opens a new session, begins and commits an empty transaction, then closes it.
 */
package com.evtenia.common.eis.hibernate.impl;

import com.evtenia.common.eis.hibernate.HibernateRefreshConnectionHandler;

import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateRefreshConnectionHandlerImpl extends HibernateDaoSupport implements HibernateRefreshConnectionHandler{
	private boolean isReconnectRequired()
	{
		boolean result=false;
		Session currentSession=getSessionFactory().getCurrentSession();
		if (currentSession != null)
		{
			result = currentSession.isConnected();
			// A reconnect is needed unless the session is both connected and open.
			result = !(result && currentSession.isOpen());
		}
		return result;
	}
	
	private Transaction beginTransaction(Session session)
	{
		return session.beginTransaction();
	}
	
	private boolean reconnect()
	{
		Session session=getSessionFactory().openSession();
		Transaction transaction=beginTransaction(session);
		boolean result=transaction.isActive();
		transaction.commit();
		session.close();
		return result;
	}
	
	public final boolean checkConnection() {
		boolean result=true;
		if (this.isReconnectRequired())
		{
			this.reconnect();
		}
		// This stays true whatever reconnect reports.
		return result;
	}
}
