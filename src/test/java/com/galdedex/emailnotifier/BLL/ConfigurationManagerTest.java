/*
 * Checks that ConfigurationManager.main prints the mail host, the sender and the check interval
 * from SYSTEM_SETTINGS, one "name : value" line each. System.out is swapped for an in-memory
 * stream and restored in finally. Line separators are normalized, so the expected text holds on
 * every platform.
 */
package com.galdedex.emailnotifier.BLL;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galdedex.emailnotifier.TestDatabase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConfigurationManagerTest {

    @Test
    void mainPrintsTheEmailNotificationSettings() throws Exception {
        TestDatabase.create();
        TestDatabase.setSetting("Check_Interval", "45");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ConfigurationManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("getMailHost : localhost\nemailsender : notifier@mail.example\nnotificationinterval : 45\n",
                printed.toString().replace(System.lineSeparator(), "\n"));
    }
}
