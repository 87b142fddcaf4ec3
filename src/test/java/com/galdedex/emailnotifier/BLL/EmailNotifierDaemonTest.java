package com.galdedex.emailnotifier.BLL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdedex.emailnotifier.TestDatabase;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The service as jsvc drives it: init, start, then stop.
 */
class EmailNotifierDaemonTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"));

    @Test
    void initRegistersTheInstanceStartRunsTheLoopAndStopEndsIt() throws Exception {
        TestDatabase.create();
        TestDatabase.setSetting("Check_Interval", "1");
        TestDatabase.insertNotification(1, "Backup done", "ops@mail.example", "All volumes saved", "2020-01-02 03:04:05", "F");

        EmailNotifier daemon = new EmailNotifier();
        daemon.init(null);
        assertTrue(EmailNotifier.isIntanceActive());
        assertSame(daemon, EmailNotifier.getInstance());
        // While an instance is registered, main refuses to start a second loop and returns.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> EmailNotifier.main(new String[0]));

        // start hands the loop to a thread of its own and returns.
        assertTimeoutPreemptively(Duration.ofSeconds(5), daemon::start);
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        assertEquals("Backup done", greenMail.getReceivedMessages()[0].getSubject());

        // stop ends the loop: a notification queued afterwards stays unsent.
        assertTimeoutPreemptively(Duration.ofSeconds(5), daemon::stop);
        TestDatabase.insertNotification(2, "Late", "ops@mail.example", "After stop", "2020-01-02 03:04:05", "F");
        Thread.sleep(3000);
        assertTrue(TestDatabase.notificationExists(2));
        assertEquals(1, greenMail.getReceivedMessages().length);
    }
}
