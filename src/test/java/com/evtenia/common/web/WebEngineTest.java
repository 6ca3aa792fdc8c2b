/*
 * Tests form logon through the success handler of security.xml, then the DWR web connector driving
 * one transaction. formLogon loads security.xml as a child of a context that holds only the
 * authenticationManager bean, calls the success handler with a ready-made token and returns the
 * mock HTTP session it filled. The connector test fakes DWR's WebContext, ScriptSession and
 * Container with dynamic proxies, so scripts pushed to the browser are captured in a list. With
 * AddressHandler registered under "EDIT", it connects, starts, updates, cancels and disconnects in
 * that order, checking the session service and the captured scripts at each step.
 */
package com.evtenia.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.business.model.impl.AddressImpl;
import com.evtenia.common.event.Listener;
import com.evtenia.common.model.ModelObject;
import com.evtenia.common.session.model.SessionContext;
import com.evtenia.common.session.model.TransactionContext;
import com.evtenia.common.session.service.SessionService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.directwebremoting.Container;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * Form logon, then the DWR web engine and its publisher.
 */
public class WebEngineTest {

    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();
    private final SessionService sessions = (SessionService) CONFIG.getObjectById("sessionService");

    /**
     * Logs the user on as the form logon does, through the success handler of WEB-INF/security.xml,
     * and returns the HTTP session.
     */
    private HttpSession formLogon(String uid) throws Exception {
        StaticApplicationContext services = new StaticApplicationContext();
        services.getBeanFactory().registerSingleton("authenticationManager", CONFIG.getObjectById("authenticationManager"));
        // The parent context has to be refreshed before the child can use it.
        services.refresh();
        // false defers the refresh, so the placeholder configurer can be added before refresh()
        // resolves the ${...} placeholders in security.xml.
        FileSystemXmlApplicationContext security = new FileSystemXmlApplicationContext(
                new String[] {"src/main/webapp/WEB-INF/security.xml"}, false, services);
        security.addBeanFactoryPostProcessor(new PropertySourcesPlaceholderConfigurer());
        security.refresh();
        AuthenticationSuccessHandler handler =
                security.getBean("userAuthenticationSuccessHandler", AuthenticationSuccessHandler.class);
        UsernamePasswordAuthenticationToken auth =
                new UsernamePasswordAuthenticationToken(uid, null, Collections.emptyList());
        SecurityContextHolder.getContext().setAuthentication(auth);
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        try {
            handler.onAuthenticationSuccess(request, response, auth);
        } finally {
            SecurityContextHolder.clearContext();
            security.close();
        }
        // A successful logon redirects to "/".
        assertEquals("/", response.getRedirectedUrl());
        return request.getSession();
    }

    @Test
    public void formLogonStartsSessionAndRecordsItInTheHttpSession() throws Exception {
        HttpSession http = formLogon("admin");
        // The handler records the uid, a LOGIN flag and the session id in the HTTP session; that
        // id must resolve to a session context holding the same uid.
        assertEquals("admin", http.getAttribute("DOVE_UID"));
        assertEquals("TRUE", http.getAttribute("LOGIN"));
        SessionContext context = sessions.getSession((String) http.getAttribute("DOVE_SESSIONID"));
        assertEquals("admin", context.getAttribute("DOVE_UID"));
    }

    /**
     * An application request handler that edits an address in a transaction.
     */
    private static final class AddressHandler implements RequestHandler {
        /**
         * The model edited by the transaction; the test reads it directly to see updates and
         * cancellation.
         */
        private final AddressImpl model = new AddressImpl();
        private ModelObject cancelled;

        @Override
        public Object handleStart(Map<String, Object> request, SessionContext session) {
            // The transaction is marked EDIT, holds the model and listens through the session's
            // eventPublisher; the test expects a property change to be pushed as an
            // ON_PROPERTY_CHANGE_EVENT script.
            String txId = session.startTx();
            TransactionContext tx = session.getTransaction(txId);
            tx.setAttribute("TYPE", "EDIT");
            tx.setAttribute("MODEL", model);
            tx.addListener((Listener) session.getAttribute("eventPublisher"));
            // This transaction id is what connector.startTx returns to its caller.
            return txId;
        }

        @Override
        public boolean handleUpdate(ModelObject references, Map<String, Object> handlerData, SessionContext session) {
            // Copies the city from the parsed update JSON onto the referenced object, which the
            // test shows is the model.
            references.set("city", handlerData.get("city"));
            return true;
        }

        @Override
        public boolean handleCancel(ModelObject references, String action, SessionContext session) {
            // Kept so the test can check that cancellation was given the model itself.
            cancelled = references;
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void connectTransactionsAndDisconnectThroughTheConnector() throws Exception {
        String uid = WebControllerTest.newUser("x", "x").getUid();
        HttpSession http = formLogon(uid);
        String sessionId = (String) http.getAttribute("DOVE_SESSIONID");
        List<String> scripts = new ArrayList<String>();
        // Every call on this proxy returns null; addScript calls also record their first argument,
        // in call order.
        ScriptSession script = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ScriptSession.class}, (proxy, method, args) -> {
                    if ("addScript".equals(method.getName())) {
                        scripts.add(args[0].toString());
                    }
                    return null;
                });
        // The fake web context answers getScriptSession and getSession with the fakes above and
        // null for everything else.
        WebContext web = (WebContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebContext.class}, (proxy, method, args) ->
                        "getScriptSession".equals(method.getName()) ? script
                        : "getSession".equals(method.getName()) ? http : null);
        DefaultWebContextBuilder builder = new DefaultWebContextBuilder();
        // Binds the fake web context to the current thread.
        builder.engageThread(web);
        // Each method of this Container proxy returns the builder, so DWR lookups through
        // WebContextFactory reach the context engaged above.
        WebContextFactory.attach((Container) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Container.class}, (proxy, method, args) -> builder));
        AddressHandler handler = new AddressHandler();
        ((Map<String, Object>) CONFIG.getObjectById("webEngineRequestHandlers")).put("EDIT", handler);
        WebConnector connector = (WebConnector) CONFIG.getObjectById("webConnector");

        // Connecting returns "true" and pushes, as the first script, a LOGONUSER message with no
        // transaction id that carries the uid.
        assertEquals("true", connector.connect("onMessage"));
        assertTrue(scripts.get(0).contains("TYPE=LOGONUSER|TXID=NULL|DATA={"));
        assertTrue(scripts.get(0).contains(uid));

        // A type with no registered handler gives "NOT SUPPORTED" instead of a transaction id.
        assertEquals("NOT SUPPORTED", connector.startTx(sessionId, "NONE", "{}"));
        String txId = connector.startTx(sessionId, "EDIT", "{}");
        assertNotNull(sessions.getSession(sessionId).getTransaction(txId));
        assertTrue(connector.updateTx(sessionId, txId, "{\"city\":\"Leeds\"}"));
        assertEquals("Leeds", handler.model.getCity());
        // The update pushes the second script: a property change for this transaction carrying the
        // new city.
        String change = scripts.get(1);
        assertTrue(change, change.contains("TYPE=ON_PROPERTY_CHANGE_EVENT|TXID=" + txId + "|DATA={"));
        assertTrue(change, change.contains("Leeds"));

        // cancelTx calls handleCancel with the model as its references.
        connector.cancelTx(sessionId, txId);
        assertSame(handler.model, handler.cancelled);

        // Disconnecting ends the session in the session service.
        connector.disconnect(sessionId);
        assertNull(sessions.getSession(sessionId));
    }
}
