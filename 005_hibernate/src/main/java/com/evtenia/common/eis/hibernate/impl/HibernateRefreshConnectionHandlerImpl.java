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
			result = result && currentSession.isOpen();
		}
		return result;
	}
	
	private Transaction beginTransaction()
	{
		Session session=getSessionFactory().openSession();
		return session.beginTransaction();
	}
	
	private boolean reconnect()
	{
		Transaction transaction=beginTransaction();
		boolean result=transaction.isActive();
		transaction.commit();
		return result;
	}
	
	public final boolean checkConnection() {
		boolean result=true;
		if (this.isReconnectRequired())
		{
			this.reconnect();
		}
		return result;
	}
}
