package com.evtenia.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.application.ApplicationConfiguration;
import com.evtenia.common.application.ApplicationConfigurationFactory;
import com.evtenia.common.document.generator.service.DocumentGeneratorService;
import com.evtenia.common.eis.service.EisService;
import com.evtenia.common.encryption.model.impl.DigestRequestImpl;
import com.evtenia.common.encryption.service.EncryptionService;
import com.evtenia.common.user.model.User;
import com.evtenia.common.user.service.UserService;
import com.evtenia.common.web.controller.support.ForgottenPasswordEmailer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Users, digests, documents and e-mail as the Spring XML wires them.
 */
public class UserServicesTest {

    private static final ApplicationConfiguration CONFIG = ApplicationConfigurationFactory.getConfiguration();

    @Test
    public void digestIsHexMd5ForTheRequestId() {
        EncryptionService service = (EncryptionService) CONFIG.getObjectById("encryptionService");
        assertEquals("d41e98d1eafa6d6011d3a70f1a5b92f0",
                service.process(DigestRequestImpl.newInstance("md5hashsec", "Passw0rd", "encryption")).getResponseData());
    }

    @Test
    public void templateIsFilledWithTheEmailerKeys() {
        DocumentGeneratorService service = (DocumentGeneratorService) CONFIG.getObjectById("documentGeneratorService");
        Map<String, String> config = new HashMap<String, String>();
        config.put("businessUnitId", "evtenia");
        config.put("documentId", "forgottenPassword.txt");
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("name", "Ann");
        values.put("resetLink", "http://host/reset?uniqueRef=R1");
        values.put("uid", "ann");
        values.put("portalUrl", "http://host");
        String text = new String(service.generate(config, values));
        assertTrue(text.startsWith("Dear Ann,"));
        assertTrue(text.contains("account ann at http://host."));
        assertTrue(text.contains("http://host/reset?uniqueRef=R1"));
        assertFalse(text.contains("${"));
    }

    @Test
    public void resetEmailReachesTheSmtpServer() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        try {
            ForgottenPasswordEmailer emailer = (ForgottenPasswordEmailer) CONFIG.getObjectById("forgottenPasswordEmailer");
            emailer.sendResetEmail("REF-1", "Ann", "ann", "ann@example.com");
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("ann@example.com", received[0].getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(received[0]).contains("resetPassword.html?uniqueRef=REF-1"));
        } finally {
            mail.stop();
        }
    }

    @Test
    public void userIsSavedReadByUidAndUpdated() {
        UserService service = (UserService) CONFIG.getObjectById("userService");
        EisService eis = (EisService) CONFIG.getObjectById("eisService");
        String eisKey = eis.startSession("uid=evtenia&pwd=evtenia");
        User user = eis.newInstance(User.class, new Object[] {"carol"}, eisKey);
        user.addSetting("LOGIN_ATTEMPTS", "1");
        assertTrue(service.update(user));

        User found = service.getUser("carol");
        assertEquals("1", found.getSettings().get("LOGIN_ATTEMPTS"));
        found.setEnabled(false);
        found.addSetting("LOGIN_STATUS", "locked");
        assertTrue(service.update(found));

        User again = service.getUser("carol");
        assertFalse(again.isEnabled());
        assertEquals("locked", again.getSettings().get("LOGIN_STATUS"));
    }
}
