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
 * The service as jsvc drives it: init, then start.
 */
class EmailNotifierDaemonTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"));

    @Test
    void initRegistersTheInstanceAndStartRunsTheLoop() throws Exception {
        TestDatabase.create();
        TestDatabase.insertNotification(1, "Backup done", "ops@mail.example", "All volumes saved", "2020-01-02 03:04:05", "F");

        EmailNotifier daemon = new EmailNotifier();
        daemon.init(null);
        assertTrue(EmailNotifier.isIntanceActive());
        assertSame(daemon, EmailNotifier.getInstance());
        // While an instance is registered, main refuses to start a second loop and returns.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> EmailNotifier.main(new String[0]));

        Thread service = new Thread(() -> {
            try {
                daemon.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        service.setDaemon(true);
        service.start();

        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        assertEquals("Backup done", greenMail.getReceivedMessages()[0].getSubject());
    }
}
