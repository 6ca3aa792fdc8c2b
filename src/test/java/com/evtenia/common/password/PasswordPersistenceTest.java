/*
 * Runs password change requests through the configured application and its embedded database: the
 * service creates, reads, updates, finds and deletes requests, and DAO instances are checked for
 * an unknown session, in-memory caching, audit rows and reconnection. Random UUID references keep
 * tests from colliding on the unique reference in any run order.
 */
package com.evtenia.common.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.eis.dao.DataAccessObject;
import com.evtenia.common.eis.hibernate.impl.HibernateRefreshConnectionHandlerImpl;
import com.evtenia.common.eis.service.EisRefreshConnectionHandler;
import com.evtenia.common.event.impl.EventLogger;
import com.evtenia.common.hibernate.support.HSQLTool;
import com.evtenia.common.object.KeyBuilder;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestList;
import com.evtenia.common.password.dao.hibernate.PasswordChangeRequestHibDAO;
import com.evtenia.common.password.model.impl.PasswordChangeRequestFilterImpl;
import com.evtenia.common.password.model.impl.PasswordChangeRequestImpl;
import com.evtenia.common.password.service.PasswordException;
import com.evtenia.common.password.service.PasswordService;
import com.evtenia.common.session.service.SessionService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * Password change requests through the Spring XML and the embedded database.
 */
public class PasswordPersistenceTest {

    /**
     * Static, so the configuration loads once per class; JUnit makes a new instance for each test,
     * so the service lookup below runs per test.
     */
    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();

    private final PasswordService service = (PasswordService) CONFIG.getObjectById("passwordService");

    private PasswordChangeRequest create() throws PasswordException {
        return create(UUID.randomUUID().toString());
    }

    private PasswordChangeRequest create(String uniqueRef) throws PasswordException {
        PasswordChangeRequest request = service.createPasswordChangeRequest(uniqueRef);
        request.setUserId("admin");
        request.setSourceId("test");
        // Fails at once if the first save does not succeed, so callers always get a stored
        // request.
        assertTrue(service.update(request));
        return request;
    }

    @Test
    public void createdRequestIsReadBack() throws PasswordException {
        EventLogger logger = new EventLogger();
        // The listener is registered only around create, so the event it records comes from
        // creating or saving the request.
        service.addListener(logger);
        PasswordChangeRequest request = create();
        service.removeListener(logger);

        PasswordChangeRequest found = service.getPasswordChangeRequest(request.getUniqueRef());
        assertEquals(request.getUniqueRef(), found.getUniqueRef());
        assertEquals("admin", found.getUserId());
        assertEquals("CREATED", found.getStatus());
        // A positive row id shows that the database assigned one on save.
        assertTrue(found.getRowId() > 0);
        assertTrue(logger.getLastEvent() != null);
    }

    @Test(expected = PasswordException.class)
    public void duplicateReferenceIsRefused() throws PasswordException {
        // Creating a request with the reference of one already stored must throw
        // PasswordException, as the annotation expects.
        service.createPasswordChangeRequest(create().getUniqueRef());
    }

    @Test
    public void updateChangesStoredStatus() throws PasswordException {
        PasswordChangeRequest request = create();
        request.setStatus("EXPIRED");
        assertTrue(service.update(request));
        assertEquals("EXPIRED", service.getPasswordChangeRequest(request.getUniqueRef()).getStatus());
    }

    @Test
    public void findReturnsOnlyMatchingLiveRequestAndDeleteHidesIt() throws PasswordException {
        create();
        // The reference holds an apostrophe, so find and the clause builder must cope with a quote
        // inside the value; the other request must be left out.
        PasswordChangeRequest request = create("O'Neil-" + UUID.randomUUID());
        PasswordChangeRequestFilterImpl filter = new PasswordChangeRequestFilterImpl();
        filter.setUniqueRef(request.getUniqueRef());

        PasswordChangeRequestList found = service.find(filter);
        assertEquals(1, found.getItems().size());
        assertEquals(request.getUniqueRef(), found.getItems().get(0).getUniqueRef());
        PasswordChangeRequestHibDAO dao = (PasswordChangeRequestHibDAO) CONFIG.getObjectById("passwordChangeRequestDAO");
        // Builds a clause on the same reference with the DAO's alias and runs it through the DAO's
        // first query handler, which must also return one row.
        String clause = HSQLTool.buildHSQLClauseItem(dao.getAlias(), "uniqueRef", request.getUniqueRef(), true);
        assertEquals(1, dao.getQueryHandlers().values().iterator().next().getFiltered(clause).size());

        // After delete, a fresh filter on the same reference must find nothing.
        service.delete(request);
        PasswordChangeRequestFilterImpl again = new PasswordChangeRequestFilterImpl();
        again.setUniqueRef(request.getUniqueRef());
        assertTrue(service.find(again).getItems().isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void daoSavesNothingForUnknownSession() {
        DataAccessObject<PasswordChangeRequest> dao =
                (DataAccessObject<PasswordChangeRequest>) CONFIG.getObjectById("passwordChangeRequestDAO");
        PasswordChangeRequest request = (PasswordChangeRequest) CONFIG.newInstance(
                PasswordChangeRequest.class.getName(), new Object[] {"unknown-session-ref"});
        // An unknown session id makes save return false instead of throwing, and nothing is stored
        // under the reference.
        assertFalse(dao.save(request, "no-such-session"));
        assertNull(service.getPasswordChangeRequest("unknown-session-ref"));
    }

    @Test
    public void cachingDaoServesFromMemoryAndAuditingDaoKeepsSupersededRows() throws PasswordException {
        SessionService sessions = (SessionService) CONFIG.getObjectById("eisSessionService");
        SessionFactory factory = (SessionFactory) CONFIG.getObjectById("sessionFactory");
        // Opens a session the configuration accepts; its id is passed to every DAO call below.
        String sessionId = sessions.startSession("uid=evtenia&pwd=evtenia");
        // Built by hand rather than taken from the configuration, so caching is switched on for
        // this DAO alone.
        PasswordChangeRequestHibDAO cached = new PasswordChangeRequestHibDAO(PasswordChangeRequest.class,
                PasswordChangeRequestImpl.class, sessions, factory);
        cached.setCaching(true);
        PasswordChangeRequest request = cached.newInstance(KeyBuilder.buildKey(UUID.randomUUID().toString()), sessionId);
        assertTrue(cached.save(request, sessionId));
        // With caching, loading by key or by row id returns the very object that was saved.
        assertSame(request, cached.load(request.getKey(), sessionId));
        assertSame(request, cached.load(request.getRowId(), sessionId));
        assertTrue(cached.delete(request, sessionId));
        // Delete also drops it from the cache, so a later load by key no longer returns that
        // object.
        assertNotSame(request, cached.load(request.getKey(), sessionId));

        PasswordChangeRequestHibDAO audited = new PasswordChangeRequestHibDAO(PasswordChangeRequest.class,
                PasswordChangeRequestImpl.class, sessions, factory);
        audited.setAuditing(true);
        PasswordChangeRequest edited = audited.newInstance(KeyBuilder.buildKey(UUID.randomUUID().toString()), sessionId);
        assertTrue(audited.save(edited, sessionId));
        // Keeps the first row id before the second save; afterwards that row must have record
        // state 2 and the row the request now names must hold the new status.
        long firstRow = edited.getRowId();
        edited.setStatus("COMPLETED");
        assertTrue(audited.save(edited, sessionId));
        assertEquals(2, audited.loadFromDatabase(firstRow, sessionId).getRecordState());
        assertEquals("COMPLETED", audited.loadFromDatabase(edited.getRowId(), sessionId).getStatus());
    }

    @Test
    public void connectionCheckReconnectsOnlyWhenTheCurrentSessionIsClosed() {
        assertTrue(((EisRefreshConnectionHandler) CONFIG.getObjectById("refreshConnectionHandler")).checkConnection());
        SessionFactory factory = (SessionFactory) CONFIG.getObjectById("sessionFactory");
        Session current = factory.openSession();
        List<Session> opened = new ArrayList<Session>();
        HibernateRefreshConnectionHandlerImpl handler = new HibernateRefreshConnectionHandlerImpl();
        // A proxy factory that returns the given open session as current, passes every other call
        // to the real factory, and records each session openSession returns.
        handler.setSessionFactory((SessionFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SessionFactory.class}, (proxy, method, args) -> {
                    Object result = method.getName().equals("getCurrentSession") ? current : method.invoke(factory, args);
                    if (method.getName().equals("openSession")) {
                        opened.add((Session) result);
                    }
                    return result;
                }));
        assertTrue(handler.checkConnection());
        // While the current session is open, checkConnection must open no new session.
        assertTrue(opened.isEmpty());
        current.close();
        // Once the current session is closed, the check must still report true after opening one
        // session, and that session must be closed again by the time it returns.
        assertTrue(handler.checkConnection());
        assertFalse(opened.get(0).isOpen());
    }
}
