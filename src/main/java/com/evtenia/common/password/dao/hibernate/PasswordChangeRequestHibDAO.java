package com.evtenia.common.password.dao.hibernate;

import com.evtenia.common.eis.hibernate.AbstractHibernateDAO;
import com.evtenia.common.password.dao.PasswordChangeRequestDAO;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.session.service.SessionService;

import java.util.Arrays;

import org.hibernate.SessionFactory;

/**
 * A Hibernate data access object.  This version handles password change events.
 */
public class PasswordChangeRequestHibDAO extends AbstractHibernateDAO<PasswordChangeRequest> implements PasswordChangeRequestDAO {

    /**
     * Defines the default key fields for password change event entities.
     */
    private static final String[] FIELDS = {"uniqueRef"};

    /**
     * Creates a new password change event DAO using the given type.
     * 
     * @param objectType the class of the object to be returned
     * @param objectImplType the class of the implementation object to be returned
     * @param newSessionService the current <code>SessionService</code> instance
     * @param newSessionFactory the current Hibernate <code>SessionFactory</code> instance
     */
    public PasswordChangeRequestHibDAO(Class<PasswordChangeRequest> objectType, Class<? extends PasswordChangeRequest> objectImplType,
            SessionService newSessionService, SessionFactory newSessionFactory) {
        
        // The raw cast drops the wildcard bound so the implementation class can be passed to the
        // superclass constructor.
        super(objectType, (Class) objectImplType, newSessionService, newSessionFactory);
        
    }

    /**
     * Returns the requested object's key fieldname.
     * 
     * @return the objects key fieldname
     */
    @Override
    public final String[] getKeyFieldNames() {

        // Hands out a copy so callers cannot change the shared static array. uniqueRef is the only
        // key field, matching PasswordChangeRequestImpl.getKey.
        return Arrays.copyOf(PasswordChangeRequestHibDAO.FIELDS, PasswordChangeRequestHibDAO.FIELDS.length);
    }

}
