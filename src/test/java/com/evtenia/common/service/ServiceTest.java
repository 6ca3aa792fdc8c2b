/*
 * Tests for the shared application configuration, the authentication service and the session
 * service. Beans come from the configuration in CONFIG, while authentication() and configured()
 * build unstarted LocalAuthenticationService instances whose handler lists each test chooses. The
 * authentication tests check the lifecycle: a call before start() throws, a start with no handlers
 * leaves the service failed, and a later start with handlers succeeds. The session tests give a
 * LocalSessionService its authentication service, start it, then open sessions and check idle
 * expiry, explicit ending and creation from several threads at once.
 */
package com.evtenia.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.application.ApplicationException;
import com.evtenia.common.authentication.service.AuthenticationHandler;
import com.evtenia.common.authentication.service.AuthenticationService;
import com.evtenia.common.authentication.service.impl.ConfigurationAuthenticationHandler;
import com.evtenia.common.authentication.service.impl.LocalAuthenticationService;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.service.impl.LocalSessionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ServiceTest {

    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();
    /**
     * Credentials in the uid=...&pwd=... form. configured() makes this the only valid entry, so
     * these tests do not depend on the application's own users.
     */
    private static final String CREDENTIALS = "uid=svc&pwd=secret";

    /**
     * The varargs keep their order as the handler list, which the first-acceptance test relies on.
     * The service comes back unstarted, so callers must call start() before authenticate().
     */
    private static LocalAuthenticationService authentication(AuthenticationHandler... handlers) {
        LocalAuthenticationService result = new LocalAuthenticationService();
        result.setHandlers(Arrays.asList(handlers));
        return result;
    }

    private static ConfigurationAuthenticationHandler configured() {
        ConfigurationAuthenticationHandler result = new ConfigurationAuthenticationHandler();
        result.setValidCredentials(Collections.singletonList(CREDENTIALS));
        return result;
    }

    @Test
    public void configurationGivesBeansByIdAndNewPrototypes() {
        // assertSame shows that repeated lookups of one id return the same instance.
        assertSame(CONFIG.getObjectById("sessionService"), CONFIG.getObjectById("sessionService"));
        // newInstance takes a class name and constructor arguments; "R1" becomes the unique
        // reference.
        PasswordChangeRequest first = (PasswordChangeRequest) CONFIG.newInstance(PasswordChangeRequest.class.getName(), new Object[] {"R1"});
        assertEquals("R1", first.getUniqueRef());
        // A null argument array is also accepted, and each call yields a distinct object.
        assertNotSame(first, CONFIG.newInstance(PasswordChangeRequest.class.getName(), null));
        // An unknown id must throw ApplicationException with the id in its message; the
        // AssertionError is reached only if nothing was thrown.
        try {
            CONFIG.getObjectById("noSuchBean");
            throw new AssertionError("Found a bean that does not exist");
        } catch (ApplicationException expected) {
            assertTrue(expected.getMessage().contains("noSuchBean"));
        }
    }

    @Test
    public void authenticationAcceptsConfiguredAndUserCredentials() {
        // The configured bean accepts both a configured service credential and a stored user's
        // password, and refuses a wrong password.
        AuthenticationService service = (AuthenticationService) CONFIG.getObjectById("authenticationService");
        assertTrue(service.authenticate("uid=evtenia&pwd=evtenia"));
        assertTrue(service.authenticate("uid=admin&pwd=Passw0rd"));
        assertFalse(service.authenticate("uid=admin&pwd=wrong"));
    }

    @Test
    public void firstAcceptingHandlerWinsAndUnstartedServiceThrows() {
        // The second handler fails the test if it is called, so success proves that handlers after
        // the first accepting one are not consulted.
        LocalAuthenticationService service = authentication(configured(), credentials -> {
            throw new AssertionError("Consulted after an acceptance");
        });
        // Calling authenticate before start() must throw ServiceException and leave the service
        // stopped, not failed.
        try {
            service.authenticate(CREDENTIALS);
            throw new AssertionError("Authenticated before start");
        } catch (ServiceException expected) {
            assertTrue(service.isStopped());
        }
        service.start();
        assertTrue(service.isRunning());
        assertTrue(service.authenticate(CREDENTIALS));
    }

    @Test
    public void serviceThatCannotStartIsFailedAndMayRetry() {
        LocalAuthenticationService service = new LocalAuthenticationService();
        // An empty handler list makes start() throw and marks the service failed rather than
        // running.
        service.setHandlers(new ArrayList<AuthenticationHandler>());
        try {
            service.start();
            throw new AssertionError("Started with no handlers");
        } catch (ServiceException expected) {
            assertTrue(service.isFailed());
            assertFalse(service.isRunning());
        }
        // A failed service can be given handlers and started again, then stopped.
        service.setHandlers(Collections.<AuthenticationHandler>singletonList(configured()));
        service.start();
        assertTrue(service.isRunning());
        service.stop();
        assertTrue(service.isStopped());
    }

    @Test
    public void sessionsStartAfterAuthenticationAndIdleOnesTimeOut() throws Exception {
        LocalSessionService sessions = new LocalSessionService();
        sessions.setAuthenticationService(authentication(configured()));
        // Under this timeout, a session left untouched through the 1.5 s loop below must be gone
        // by the end of it.
        sessions.setTimeOut(300);
        sessions.start();
        // A refused credential gives a null session id rather than an exception.
        assertNull(sessions.startSession("uid=svc&pwd=wrong"));

        String kept = sessions.startSession(CREDENTIALS);
        String idle = sessions.startSession(CREDENTIALS);
        SessionContext context = sessions.getSession(kept);
        context.setAttribute("DOVE_UID", "svc");
        // 30 sleeps of 50 ms span 1.5 s. Reading the kept context on each pass keeps that session
        // alive, while the idle one is never touched.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            assertEquals("svc", context.getAttribute("DOVE_UID"));
        }
        assertNotNull(sessions.getSession(kept));
        assertNull(sessions.getSession(idle));
        // endSession removes the session at once, without waiting for the timeout.
        sessions.endSession(kept);
        assertNull(sessions.getSession(kept));
        sessions.stop();
    }

    @Test
    public void sessionsStartedOnSeveralThreadsAtOnceAreAllKept() throws Exception {
        LocalSessionService sessions = new LocalSessionService();
        sessions.setAuthenticationService(authentication(configured()));
        sessions.start();
        // 20000 concurrent startSession calls on 4 threads test that no session is lost when
        // several are stored at the same moment.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> ids = new ArrayList<Future<String>>();
        for (int i = 0; i < 20000; i++) {
            ids.add(pool.submit(() -> sessions.startSession(CREDENTIALS)));
        }
        for (Future<String> id : ids) {
            // get() blocks until the task has finished and rethrows any failure as
            // ExecutionException, so every returned id is checked.
            assertNotNull(sessions.getSession(id.get()));
        }
        pool.shutdown();
        sessions.stop();
    }
}
