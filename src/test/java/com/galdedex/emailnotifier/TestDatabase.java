/*
 * Test helper that reaches the same database as the code under test by going through
 * ConnectionManager. create wipes the database and replays EmailNotifier.sql from the classpath,
 * so each test starts from the shipped schema and default settings. execute runs any statement
 * with positional parameters. The other helpers build on it to change an "E-mail Notification"
 * setting, insert a notification row or check a row by ID.
 */
package com.galdedex.emailnotifier;

import com.galdedex.emailnotifier.DAL.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * The tests' database, reached through ConnectionManager and the tests' own ../etc/EmailNotifier.cfg.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    /** Drops everything and loads the shipped schema and settings anew. */
    public static void create() throws Exception {
        execute("DROP ALL OBJECTS");
        execute("RUNSCRIPT FROM 'classpath:/EmailNotifier.sql'");
    }

    public static void execute(String sql, Object... params) throws Exception {
        try (Connection conn = ConnectionManager.getInstance().getConnection();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            // JDBC parameters are numbered from 1, hence i + 1.
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.execute();
        }
    }

    public static void setSetting(String setting, String value) throws Exception {
        // value is passed first because its placeholder comes first in the statement.
        execute("UPDATE SYSTEM_SETTINGS SET SETTING_VALUE = ? WHERE SECTION_NAME = 'E-mail Notification' AND SETTING_NAME = ?",
                value, setting);
    }

    public static void insertNotification(long id, String subject, String receiver, String message, String time,
            String importance) throws Exception {
        // time must be in the "yyyy-mm-dd hh:mm:ss" form that Timestamp.valueOf parses;
        // ATTACHMENTLOCATION is not set.
        execute("INSERT INTO EMAIL_NOTIFICATION (ID, SUBJECT, RECEIVER, MESSAGE, MESSAGETIME, IMPORTANCE) VALUES (?, ?, ?, ?, ?, ?)",
                id, subject, receiver, message, Timestamp.valueOf(time), importance);
    }

    public static boolean notificationExists(long id) throws Exception {
        try (Connection conn = ConnectionManager.getInstance().getConnection();
                PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM EMAIL_NOTIFICATION WHERE ID = ?")) {
            ps.setLong(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT(*) always yields exactly one row, so the result of next() is not checked.
                rs.next();
                return rs.getInt(1) > 0;
            }
        }
    }
}
