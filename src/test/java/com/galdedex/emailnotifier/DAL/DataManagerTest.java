/*
 * Checks DataManager against a database rebuilt from the shipped script before each test. It
 * covers row mapping, setting lookup, single-row deletion and the handling of failing reads. Rows
 * are inserted through TestDatabase, read back through the singleton and compared field by field.
 */
package com.galdedex.emailnotifier.DAL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdedex.emailnotifier.TestDatabase;
import com.galdedex.emailnotifier.DAO.EmailNotification;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataManagerTest {

    private final DataManager dm = DataManager.getInstance();

    @BeforeEach
    void createDatabase() throws Exception {
        TestDatabase.create();
    }

    @Test
    void mapsEachPendingRowToANotification() throws Exception {
        TestDatabase.insertNotification(7, "Report", "a@mail.example,B@mail.example,b@mail.example",
                "Line one\nLine two", "2021-06-30 23:59:58", "t");
        // A null IMPORTANCE is expected to map to false.
        TestDatabase.insertNotification(8, "Plain", "c@mail.example", "Text", "2021-07-01 00:00:00", null);

        ArrayList<EmailNotification> list = dm.getEmailNotifications();

        assertEquals(2, list.size());
        // The query orders by ID, so ID 7 comes before ID 8.
        EmailNotification en = list.get(0);
        assertEquals(Long.valueOf(7), en.getId());
        assertEquals("Report", en.getSubject());
        assertEquals(new HashSet<String>(Arrays.asList("a@mail.example", "b@mail.example")), new HashSet<String>(en.getReceiver()));
        assertEquals(2, en.getReceiver().size());
        // The CLOB text comes back with a newline after every line, including the last, hence the
        // trailing "\n".
        assertEquals("Line one\nLine two\n", en.getMessage());
        // Both sides are epoch milliseconds derived in the default time zone, so the comparison
        // does not depend on the zone.
        assertEquals(Timestamp.valueOf("2021-06-30 23:59:58").getTime(), en.getMessagetime().getTimeInMillis());
        assertTrue(en.getImportance());
        assertFalse(list.get(1).getImportance());
    }

    @Test
    void settingsAreFoundBySectionAndNameAndAMissingOneIsNull() {
        assertEquals("localhost", dm.getValueFromSystemSettings("E-mail Notification", "Mail_Host"));
        assertNull(dm.getValueFromSystemSettings("E-mail Notification", "No_Such_Setting"));
        // The setting name exists, but only under another section; both keys must match.
        assertNull(dm.getValueFromSystemSettings("Other Section", "Mail_Host"));
    }

    @Test
    void deleteRemovesOnlyThatNotification() throws Exception {
        TestDatabase.insertNotification(1, "One", "a@mail.example", "Text", "2021-07-01 00:00:00", "F");
        TestDatabase.insertNotification(2, "Two", "a@mail.example", "Text", "2021-07-01 00:00:00", "F");

        dm.deleteEmailNotifications(1L);

        assertFalse(TestDatabase.notificationExists(1));
        assertTrue(TestDatabase.notificationExists(2));
    }

    @Test
    void readsThatFailReturnNothingInsteadOfThrowing() throws Exception {
        // Dropping every table makes both queries fail. The reads must then return an empty list
        // and null instead of throwing.
        TestDatabase.execute("DROP ALL OBJECTS");

        assertTrue(dm.getEmailNotifications().isEmpty());
        assertNull(dm.getValueFromSystemSettings("E-mail Notification", "Mail_Host"));
    }
}
