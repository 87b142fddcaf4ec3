package com.galdedex.emailnotifier.BLL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdedex.emailnotifier.TestDatabase;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

class EmailNotifierTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"));

    @Test
    void passSendsValidNotificationsDeletesThemAndKeepsTheOthers() throws Exception {
        TestDatabase.create();
        TestDatabase.setSetting("Check_Interval", "1");
        // The receiver cannot be parsed as an address, so the send fails and the row must survive.
        TestDatabase.insertNotification(1, "Send fails", "not an address@@", "Body", "2020-01-02 03:04:05", "F");
        // This row has no subject, so it is expected to stay unsent and undeleted.
        TestDatabase.insertNotification(2, null, "ops@mail.example", "No subject", "2020-01-02 03:04:05", "F");
        TestDatabase.insertNotification(3, "Disk full", "ops@mail.example,Admin@mail.example", "Volume at 95%",
                "2020-01-02 03:04:05", "T");

        // main keeps looping, so it runs on a daemon thread that cannot keep the JVM alive after
        // the test ends.
        Thread notifier = new Thread(() -> EmailNotifier.main(new String[0]));
        notifier.setDaemon(true);
        notifier.start();

        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("Disk full", mail.getSubject());
        assertEquals("Volume at 95%", ((String) mail.getContent()).trim());
        assertEquals(new HashSet<Address>(Arrays.asList(InternetAddress.parse("ops@mail.example, admin@mail.example"))),
                new HashSet<Address>(Arrays.asList(mail.getRecipients(Message.RecipientType.TO))));
        assertEquals("notifier@mail.example", mail.getFrom()[0].toString());
        assertEquals(Timestamp.valueOf("2020-01-02 03:04:05").getTime(), mail.getSentDate().getTime());
        assertEquals("1", mail.getHeader("X-Priority", null));

        // The delete can follow the send, so the row is polled every 100 ms for up to 10 seconds
        // instead of being checked once.
        long deadline = System.currentTimeMillis() + 10000;
        while (TestDatabase.notificationExists(3) && System.currentTimeMillis() < deadline) Thread.sleep(100);
        assertFalse(TestDatabase.notificationExists(3));
        assertTrue(TestDatabase.notificationExists(1));
        assertTrue(TestDatabase.notificationExists(2));
    }
}
