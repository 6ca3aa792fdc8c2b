/*
 * Gives the shared Hibernate DAO base the user model type and implementation type, the session
 * service and factory, and the uid as the one field that keys a stored user.
 */
package com.evtenia.common.user.dao.hibernate;

import com.evtenia.common.eis.hibernate.AbstractHibernateDAO;
import com.evtenia.common.session.service.SessionService;
import com.evtenia.common.user.model.User;

import java.util.Arrays;

import org.hibernate.SessionFactory;

/**
 * A Hibernate data access object for users, keyed by uid.
 */
public class UserHibDAO extends AbstractHibernateDAO<User> {

    private static final String[] FIELDS = {"uid"};

    public UserHibDAO(Class<User> objectType, Class<? extends User> objectImplType,
            SessionService newSessionService, SessionFactory newSessionFactory) {
        super(objectType, (Class) objectImplType, newSessionService, newSessionFactory);
    }

    @Override
    public final String[] getKeyFieldNames() {
        // Returns a copy, so a caller that edits the array cannot change the key fields that later
        // calls see.
        return Arrays.copyOf(UserHibDAO.FIELDS, UserHibDAO.FIELDS.length);
    }
}
