/*
 * Gives the notifier its database access through a lazily created singleton. Each method runs one
 * parameterized SQL statement. getValueFromSystemSettings looks up one setting by section and
 * name. getEmailNotifications turns EMAIL_NOTIFICATION rows, ordered by ID, into EmailNotification
 * objects. deleteEmailNotifications removes one row by ID. The two reads log and swallow failures,
 * while the delete lets its declared exceptions reach the caller.
 */
package com.galdedex.emailnotifier.DAL;

import com.galdedex.emailnotifier.DAO.EmailNotification;
import com.galdedex.emailnotifier.UTIL.CommonUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Reads and deletes the rows of the system settings and of the pending notifications. Each call
 * takes its own connection from ConnectionManager and closes it.
 */
public class DataManager {

    private static final Logger log = Logger.getLogger(DataManager.class);
    private static DataManager _instance = null;

    /**
     * Synchronized so that two threads making the first call at once cannot each build an
     * instance; with the constructor private, this is the only way to get one.
     */
    synchronized public static DataManager getInstance()
    {
        if (_instance==null) _instance = new DataManager();
        return _instance;
    }

    private DataManager()
    {
    }

    /**
     * Returns null when the setting is missing or cannot be read.
     */
    public String getValueFromSystemSettings(String section, String setting)
    {
        String value = null;
        // Try-with-resources closes the statement and the connection even when preparing or
        // running the query throws.
        try (Connection conn = ConnectionManager.getInstance().getConnection();
                PreparedStatement ps = conn.prepareStatement(
                        "SELECT SETTING_VALUE FROM SYSTEM_SETTINGS WHERE SECTION_NAME = ? AND SETTING_NAME = ?")) {
            ps.setString(1, section);
            ps.setString(2, setting);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is read; the query has no ORDER BY, so if several
                // rows share section and name, the database's row order decides which value is
                // returned.
                if (rs.next()) value = rs.getString(1);
            }
        } catch (Exception e) {
            // Only the exception class and message are logged, and the caller sees nothing but the
            // null return.
            log.error(e.getClass().getName() + ": "+ e.getMessage());
        }
        return value;
    }

    /**
     * Returns every pending notification, or those read before a failure.
     */
    public ArrayList<EmailNotification> getEmailNotifications()
    {
        // The list is created outside the try, so notifications mapped before an exception are
        // still returned.
        ArrayList<EmailNotification> emaillist = new ArrayList<EmailNotification>();
        try (Connection conn = ConnectionManager.getInstance().getConnection();
                PreparedStatement ps = conn.prepareStatement(
                        "SELECT ID, SUBJECT, RECEIVER, MESSAGE, MESSAGETIME, IMPORTANCE, ATTACHMENTLOCATION FROM EMAIL_NOTIFICATION ORDER BY ID");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Calendar messagetime = Calendar.getInstance();
                messagetime.setTimeInMillis(rs.getTimestamp("MESSAGETIME").getTime());
                // RECEIVER is split on commas and deduplicated; DataManagerTest expects
                // "a@…,B@…,b@…" to yield two addresses. IMPORTANCE becomes a boolean: "t" or "T"
                // give true, "F" or null give false.
                emaillist.add(new EmailNotification(rs.getLong("ID"), rs.getString("SUBJECT"),
                        CommonUtils.removeDuplicates(CommonUtils.stringToArraylist(rs.getString("RECEIVER"), ",")),
                        CommonUtils.clobToString(rs.getClob("MESSAGE")), messagetime,
                        CommonUtils.charToBoolean(rs.getString("IMPORTANCE")), rs.getString("ATTACHMENTLOCATION")));
            }
        } catch (Exception e) {
            // An exception on one row ends the loop, so any rows after it are left out even if
            // they could be mapped.
            log.error(e.getClass().getName() + ": "+ e.getMessage());
        }
        return emaillist;
    }

    /**
     * Unlike the reads, failures propagate here, so the caller learns whether the statement ran.
     */
    public void deleteEmailNotifications(Long id) throws SQLException, ClassNotFoundException
    {
        try (Connection conn = ConnectionManager.getInstance().getConnection();
                PreparedStatement ps = conn.prepareStatement("DELETE FROM EMAIL_NOTIFICATION WHERE ID = ?")) {
            ps.setLong(1, id);
            ps.executeUpdate();
        }
        // Logged only when the statement ran without an exception; the update count is not
        // checked, so this also appears when no row had that ID.
        log.debug("Deleted email notification with id " + id);
    }
}
