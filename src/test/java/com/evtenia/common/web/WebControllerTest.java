/*
 * Tests of the Spring MVC controllers wired by dispatcher-servlet.xml, driven with mock HTTP
 * requests and checked through their response bodies and through services from the shared
 * configuration. Every request goes through post(), which sets POST, calls the controller bean
 * named by its URL and renders any returned view into the same response. newUser and newRequest
 * store fresh users and password change requests under random ids, so tests do not collide with
 * each other or with earlier runs. The controller context is opened once before the tests and
 * closed after them.
 */
package com.evtenia.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.eis.service.EisService;
import com.evtenia.common.password.model.PasswordChangeRequest;
import com.evtenia.common.password.model.PasswordChangeRequestList;
import com.evtenia.common.password.model.impl.PasswordChangeRequestFilterImpl;
import com.evtenia.common.password.service.PasswordService;
import com.evtenia.common.user.model.User;
import com.evtenia.common.user.service.UserService;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * The controllers as the dispatcher servlet's Spring XML wires them.
 */
public class WebControllerTest {

    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();
    private static FileSystemXmlApplicationContext controllers;

    @BeforeClass
    public static void loadControllers() {
        // The path is resolved against the working directory, so these tests expect to run from
        // the project root.
        controllers = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/dispatcher-servlet.xml");
    }

    @AfterClass
    public static void closeControllers() {
        controllers.close();
    }

    /**
     * Stores a new enabled user whose password is the digest of the given one.
     */
    public static User newUser(String password, String digest) {
        // Opens an EIS session; the returned key must accompany each later EIS call.
        EisService eis = (EisService) CONFIG.getObjectById("eisService");
        String eisKey = eis.startSession("uid=evtenia&pwd=evtenia");
        // A random uid keeps users from different tests and runs apart.
        User user = eis.newInstance(User.class, new Object[] {"user-" + UUID.randomUUID()}, eisKey);
        user.set("name", "Test User");
        // The email is derived from the uid; the forgot-password test checks the mail goes to this
        // address.
        user.set("email", user.getUid() + "@example.com");
        // The digest argument is stored as the password exactly as given.
        user.setPassword(digest);
        assertTrue(eis.save(user, eisKey));
        return user;
    }

    private static String post(String controller, MockHttpServletRequest request) throws Exception {
        request.setMethod("POST");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Controller beans are named by their URL path, as in "/logon".
        ModelAndView view = ((Controller) controllers.getBean(controller)).handleRequest(request, response);
        // A null view means the controller wrote the body itself; otherwise the view is rendered
        // with no model into the same response.
        if (view != null) {
            view.getView().render(null, request, response);
        }
        return response.getContentAsString();
    }

    private static String postJson(String controller, String json) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The JSON goes in as the UTF-8 request body; no content type is set.
        request.setContent(json.getBytes(StandardCharsets.UTF_8));
        return post(controller, request);
    }

    private static String logon(String uid, String password) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("username", uid);
        request.addParameter("password", password);
        return post("/logon", request);
    }

    private static PasswordChangeRequest newRequest(String uid) throws Exception {
        PasswordService passwords = (PasswordService) CONFIG.getObjectById("passwordService");
        // A random unique reference; the user id and source id are set and persisted by update().
        PasswordChangeRequest request = passwords.createPasswordChangeRequest(UUID.randomUUID().toString());
        request.setUserId(uid);
        request.setSourceId("test");
        passwords.update(request);
        return request;
    }

    @Test
    public void logonAcceptsTheUsersPasswordAndRefusesAnother() throws Exception {
        assertTrue(logon("admin", "Passw0rd").startsWith("{\"status\":\"COMPLETED\",\"username\":\"admin\", \"sessionId\":\""));
        // A refused logon keeps the same JSON shape, with sessionId as the literal text null.
        assertEquals("{\"status\":\"FAILED\",\"username\":\"admin\", \"sessionId\":\"null\"}", logon("admin", "wrong"));
        // These credentials are accepted by the authentication service in ServiceTest, yet the
        // logon controller reports FAILED for them.
        assertTrue(logon("evtenia", "evtenia").startsWith("{\"status\":\"FAILED\""));
    }

    @Test
    public void attemptsAreCountedLockedAtMaximumAndReset() throws Exception {
        String uid = newUser("x", "x").getUid();
        String body = "{\"username\":\"" + uid + "\"}";
        // Each post counts one more attempt, so the count after the first is 1 and after the third
        // is 3.
        assertTrue(postJson("/loginAttempts", body).contains("\"attempts\":1"));
        postJson("/loginAttempts", body);
        assertTrue(postJson("/loginAttempts", body).contains("\"attempts\":3"));
        UserService users = (UserService) CONFIG.getObjectById("userService");
        // Reaching 3 attempts disables the user and sets LOGIN_STATUS to locked.
        assertFalse(users.getUser(uid).isEnabled());
        assertEquals("locked", users.getUser(uid).getSettings().get("LOGIN_STATUS"));
        // A further attempt on the locked user reports enabled as the string "false".
        assertTrue(postJson("/loginAttempts", body).contains("\"enabled\":\"false\""));

        // Resetting enables the user, sets LOGIN_ATTEMPTS to "0" and removes LOGIN_STATUS.
        postJson("/resetLoginAttempts", body);
        User user = users.getUser(uid);
        assertTrue(user.isEnabled());
        assertEquals("0", user.getSettings().get("LOGIN_ATTEMPTS"));
        assertNull(user.getSettings().get("LOGIN_STATUS"));
    }

    @Test
    public void forgotPasswordStoresRequestAndMailsItsLink() throws Exception {
        User user = newUser("x", "x");
        // The test SMTP server must be running before the post so the controller's mail reaches
        // it; it is stopped in finally.
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        try {
            assertEquals("{\"status\":\"COMPLETED\"}", postJson("/forgotPassword", "{\"username\":\"" + user.getUid() + "\"}"));
            MimeMessage message = mail.getReceivedMessages()[0];
            assertEquals(user.getEmail(), message.getAllRecipients()[0].toString());
            String body = GreenMailUtil.getBody(message);
            assertTrue(body, body.startsWith("Dear Test User,"));
            assertTrue(body, body.contains("account " + user.getUid() + " at http://localhost:8080."));
            // No "${" left in the body means every template placeholder was filled.
            assertFalse(body, body.contains("${"));
            // "uniqueRef=" is 10 characters long, so adding 10 to its index lands on the value,
            // and the whitespace split ends it at the next space or line break.
            String uniqueRef = body.substring(body.indexOf("uniqueRef=") + 10).split("\\s")[0];
            PasswordChangeRequest request = ((PasswordService) CONFIG.getObjectById("passwordService"))
                    .getPasswordChangeRequest(uniqueRef);
            assertEquals("CREATED", request.getStatus());
            assertEquals(user.getUid(), request.getUserId());
        } finally {
            mail.stop();
        }
    }

    @Test
    public void usernameIsResolvedFromLiveReferenceAndOldOneExpires() throws Exception {
        String uid = newUser("x", "x").getUid();
        PasswordChangeRequest live = newRequest(uid);
        assertEquals("{\"status\":\"COMPLETED\",\"username\":\"" + uid + "\"}",
                postJson("/getUsername", "{\"uniqueRef\":\"" + live.getUniqueRef() + "\"}"));

        PasswordChangeRequest old = newRequest(uid);
        // An expiration one second in the past, persisted by update().
        old.setExpirationDate(new Date(System.currentTimeMillis() - 1000));
        PasswordService passwords = (PasswordService) CONFIG.getObjectById("passwordService");
        passwords.update(old);
        // Resolving the expired reference must throw IllegalArgumentException and leave the stored
        // request EXPIRED; the return skips the final AssertionError.
        try {
            postJson("/getUsername", "{\"uniqueRef\":\"" + old.getUniqueRef() + "\"}");
        } catch (IllegalArgumentException expected) {
            assertEquals("EXPIRED", passwords.getPasswordChangeRequest(old.getUniqueRef()).getStatus());
            return;
        }
        throw new AssertionError("An expired reference resolved a user");
    }

    @Test
    public void resetChecksThePasswordThenCompletesAndTheUserLogsOnWithIt() throws Exception {
        String uid = newUser("x", "x").getUid();
        PasswordChangeRequest request = newRequest(uid);
        // Shared JSON prefix of the reset requests; each assertion appends its own password
        // fields.
        String start = "{\"username\":\"" + uid + "\",\"uniqueRef\":\"" + request.getUniqueRef() + "\",";
        String other = newUser("x", "x").getUid();
        // Swapping in another user's uid makes the username disagree with the request, which
        // answers EXPIRED.
        assertEquals("{\"status\":\"EXPIRED\"}", postJson("/resetPassword", start.replace(uid, other)
                + "\"password\":\"Abc123x\",\"confpassword\":\"Abc123x\"}"));
        // The other user's password must be unchanged by that refused reset.
        assertTrue(logon(other, "Abc123x").contains("FAILED"));
        assertEquals("{\"status\":\"MISMATCH\"}", postJson("/resetPassword", start + "\"password\":\"Abc123x\",\"confpassword\":\"Abc123y\"}"));
        // Equal passwords that fail validation are reported as VALIDATION, not MISMATCH.
        assertEquals("{\"status\":\"VALIDATION\"}", postJson("/resetPassword", start + "\"password\":\"abcdef\",\"confpassword\":\"abcdef\"}"));
        assertEquals("{\"status\":\"COMPLETED\"}", postJson("/resetPassword", start + "\"password\":\"Abc123x\",\"confpassword\":\"Abc123x\"}"));

        // After COMPLETED the new password works at logon.
        assertTrue(logon(uid, "Abc123x").contains("COMPLETED"));
        PasswordChangeRequestFilterImpl filter = new PasswordChangeRequestFilterImpl();
        filter.setUniqueRef(request.getUniqueRef());
        PasswordChangeRequestList found = ((PasswordService) CONFIG.getObjectById("passwordService")).find(filter);
        assertEquals("COMPLETED", found.getItems().get(0).getStatus());
        // The completed reference cannot be used again; it now answers EXPIRED.
        assertEquals("{\"status\":\"EXPIRED\"}", postJson("/resetPassword", start + "\"password\":\"Abc123x\",\"confpassword\":\"Abc123x\"}"));
    }
}
