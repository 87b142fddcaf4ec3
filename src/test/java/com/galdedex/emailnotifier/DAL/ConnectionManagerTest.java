/*
 * Checks that ConnectionManager opens the in-memory H2 database as user SA, as set in the test
 * configuration, and closes the connection through try-with-resources.
 */
package com.galdedex.emailnotifier.DAL;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectionManagerTest {

    @Test
    void opensTheDatabaseNamedInEtcEmailNotifierCfg() throws Exception {
        try (Connection conn = ConnectionManager.getInstance().getConnection()) {
            assertEquals("jdbc:h2:mem:emailnotifier", conn.getMetaData().getURL());
            assertEquals("SA", conn.getMetaData().getUserName());
        }
    }
}
