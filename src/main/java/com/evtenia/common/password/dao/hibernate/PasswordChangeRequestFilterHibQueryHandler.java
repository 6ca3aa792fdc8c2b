package com.evtenia.common.password.dao.hibernate;

import com.evtenia.common.eis.hibernate.HibernateDaoQueryHandler;
import com.evtenia.common.eis.hibernate.impl.AbstractHibernateDAOQueryHandler;
import com.evtenia.common.hibernate.support.HSQLTool;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hibernate-specific query handler for password change request filters.
 */
public final class PasswordChangeRequestFilterHibQueryHandler extends AbstractHibernateDAOQueryHandler<PasswordChangeRequest> 
        implements HibernateDaoQueryHandler<PasswordChangeRequest> {
    
    /**
     * Builds the HSQL select for a PasswordChangeRequestFilter. A null or empty uniqueRef adds no
     * clause, so the query then matches every request whose recordState is 1.
     */
    @Override
    protected String filterToHSQL(Object filter) {
        
        // Always assigned in the filter branch, since the other branch throws, so a null is never
        // returned.
        String result = null;

        // Is the filter valid?
        if (filter instanceof PasswordChangeRequestFilter) {

            // Yes, create the query string using the filter data.
            final PasswordChangeRequestFilter filterObject = (PasswordChangeRequestFilter) filter;

            // Create a list for each default table criteria clause.
            final List<String> clauseList = new ArrayList<>();

            // Add all applicable clauses to the clause list.
            if ((filterObject.getUniqueRef() != null) && (!filterObject.getUniqueRef().isEmpty())) {
                String uniqueRefClause = HSQLTool.buildHSQLClauseItem(getAlias(), "uniqueRef", filterObject.getUniqueRef(),
                        true);
                clauseList.add(uniqueRefClause);
            }

            // Add a clause for the default recordState attribute.
            String recordStateClause = HSQLTool.buildHSQLClauseItem(getAlias(), "recordState", "1", false);

            // Add it to the clauses list.
            clauseList.add(recordStateClause);

            // Finish building the base select query.
            result = "select " + getAlias() + " from " + getTable() + " " + getAlias() + " where "
                + HSQLTool.joinHSQLClauses(clauseList, " AND ");
            
        } else {
            // A null filter also ends up here, because instanceof is false for null.
            throw new IllegalArgumentException("Illegal filter for this type.");
        }
        
        return result;
    }

}
