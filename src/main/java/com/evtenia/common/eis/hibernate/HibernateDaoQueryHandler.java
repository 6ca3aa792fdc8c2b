package com.evtenia.common.eis.hibernate;

import com.evtenia.common.eis.dao.DaoQueryHandler;
import com.evtenia.common.eis.model.Storable;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Deals with the sub query handling of a single component - common objects
 * (events, etc) are supposed to be returned via the root query handler.
 *
 */
public interface HibernateDaoQueryHandler<T extends Storable> extends DaoQueryHandler<T> {
    /**
     * Set the hibernate template for the query handler.
     * @param hibernateTemplate The template to use for this class
     * when acting on database information.
     */
    void setHibernateTemplate(final HibernateTemplate hibernateTemplate);

    /**
     * Set the table name into the handler.
     * @param table The table that is associated with the
     * information.
     */
    void setTable(final String table);

    /**
     * Set the alias to be used within the hql query for the class.
     * @param alias  Hiberate class alias.
     */
    public void setAlias(String alias);

    /**
     * Set the order by clause for all results.
     * @param order The order by clause to use.
     */
    public void setOrder(final String order);
}
