/*
 * Fixed settings: the configuration file path, database connection values, the section and key
 * names read from that file, and a fallback check interval.
 */
package com.galdedex.emailnotifier.UTIL;

public class Constants
{	
	/**
	 * This relative path is resolved against the process's working directory.
	 */
	public static final String CONFIG_FILE_LOC = "../etc/EmailNotifier.cfg";
	
	public static final String DB_URL = "jdbc:oracle:thin:@dbhost.example:1521:TTV";
	public static final String DB_USER = "DB_USER_PLACEHOLDER";
	public static final String DB_PASS = "DB_PASSWORD_PLACEHOLDER";
	
	public static final String CONFIGURATION_SECTION_NAME = "E-mail Notification";
	public static final String CONFIGURATION_SETTING_MAIL_HOST = "Mail_Host";
	public static final String CONFIGURATION_SETTING_SENDER_E_MAIL_ADDRESS = "Sender_E_mail_address";
	public static final String CONFIGURATION_SETTING_CHECK_INTERVAL = "Check_Interval";
	
	public static final int DEFAULT_NOTIFICATION_INTERVAL = 30;

}
