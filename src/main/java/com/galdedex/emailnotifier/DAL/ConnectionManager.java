/*
 * Opens a new Oracle JDBC connection on each call to getConnection. It uses the URL, user and
 * password from ../etc/EmailNotifier.cfg, or built-in defaults when that file cannot be read or
 * parsed. The caller owns each returned connection and has to close it.
 */
package com.galdedex.emailnotifier.DAL;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConnectionManager {
    
    private static final Logger log = Logger.getLogger(ConnectionManager.class);
    private static ConnectionManager _instance = null;
    
    synchronized public static ConnectionManager getInstance()
    {
        if (_instance==null) _instance = new ConnectionManager();
        return _instance;
    }
    
    private ConnectionManager()
    {
    }
    
    public Connection getConnection() throws SQLException, ClassNotFoundException
    {
        log.debug("Trying Connecting to oracle database...");

        String url = null;
        String dbuser = null;
        String dbpwd = null;
        
        // The path is relative to the process working directory, so the file is found only when
        // the program starts from a directory beside etc.
        File file = new File("../etc/EmailNotifier.cfg");
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
            // A missing key makes getProperty return null and trim throw, which drops into the
            // catch, where all three values are replaced, including any already read.
            url = props.getProperty("DB_URL").trim();
            dbuser = props.getProperty("DB_USER").trim();
            dbpwd = props.getProperty("DB_PASS").trim();
            log.debug("Using DB url : "+url);
        } catch (Exception e) {
            log.error(e.getClass().getName() + ": "+ e.getMessage());
            url = "jdbc:oracle:thin:@" + "manager" + ":1521:" + "TTV";
            dbuser = "DB_USER_PLACEHOLDER";
            dbpwd = "DB_PASSWORD_PLACEHOLDER";
            log.warn("Using default DB url : " + url + " with default credentials");
        }
        String driverName = "oracle.jdbc.driver.OracleDriver";
        // Loading the driver class by name lets DriverManager find it. This throws
        // ClassNotFoundException when the Oracle driver is not on the classpath.
        Class.forName(driverName);
        Connection conn = DriverManager.getConnection(url, dbuser, dbpwd);
        log.debug("Connected successfully to manager database......");
        return conn;
        
    }
    
    public static void main(String[] args)
    {
        ConnectionManager cm = ConnectionManager.getInstance();
        try {
            cm.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
