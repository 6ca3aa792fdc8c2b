/*
 * Runs filtered Hibernate queries for one entity type. A String filter becomes an HQL query built
 * by HSQLTool from the configured table, alias and order, while any other filter goes to the
 * subclass's filterToHSQL. The query runs through the injected HibernateTemplate, and each row is
 * copied into a new list. The template must be set before getFiltered builds a non-null query.
 */
package com.evtenia.common.eis.hibernate.impl;

import com.evtenia.common.eis.hibernate.HibernateDaoQueryHandler;
import com.evtenia.common.eis.model.Storable;
import com.evtenia.common.hibernate.support.HSQLTool;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.HibernateTemplate;

public abstract class AbstractHibernateDAOQueryHandler<T extends Storable> implements HibernateDaoQueryHandler<T> {
	private static final Logger LOG = Logger.getLogger(AbstractHibernateDAOQueryHandler.class);
	private HibernateTemplate hibernateTemplate;
	private String table;
	private String alias;
	private String order;
	
	public HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}
	@Override
	public void setHibernateTemplate(HibernateTemplate t) {
		hibernateTemplate=t;
	}
	
	public String getTable() {
		return table;
	}
	@Override
	public void setTable(String table) {
		this.table=table;
	}
	public String getAlias() {
		return alias;
	}
	@Override
	public void setAlias(String newAlias) {
		// A dotted name keeps only the part after its last dot, lower-cased, so "com.x.Customer"
		// becomes "customer". A name without a dot is stored unchanged, keeping its case. A null
		// name throws NullPointerException.
		if (newAlias.contains("."))
		{
			this.alias=newAlias.substring(newAlias.lastIndexOf(".")+1);
			this.alias=this.alias.toLowerCase();
		}
		else
		{
			this.alias=newAlias;
		}
	}
	public String getOrder() {
		return order;
	}
	@Override
	public void setOrder(String order) {
		this.order=order;
	}
	
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public List<T> getFiltered(Object filter) {
		List<T> result=new LinkedList<T>();
		
		String hsql=null;
		if (filter instanceof String)
		{
			hsql=HSQLTool.buildHSQL(getTable(), getAlias(), (String)filter, getOrder());
		}
		else
		{
			hsql = filterToHSQL(filter);
		}
		// When filterToHSQL returns null, the call is logged as an error and an empty list is
		// returned, so callers never receive null.
		if (hsql != null)
		{
			LOG.info("Getting all data members for "+hsql);
			List itemsFound = getHibernateTemplate().find(hsql);
			if (itemsFound != null)
			{
				for (Object item: itemsFound)
				{
					result.add((T) item);
				}
			}
		}
		else
		{
			LOG.error("Hibernate requires String for filter");
		}
		return result;
	}
	protected abstract String filterToHSQL(Object filter);

}
