/*
 * Gives lazy singleton access to three mail settings (host, sender address and check interval),
 * each read from the "E-mail Notification" group of system settings through DataManager. Nothing
 * is cached, so every call queries again and a changed setting shows on the next call.
 */
package com.galdedex.emailnotifier.BLL;

import com.galdedex.emailnotifier.DAL.DataManager;

public class ConfigurationManager {
    private static ConfigurationManager _instance = null;
    
    synchronized public static ConfigurationManager getInstance()
    {
        if (_instance==null) _instance = new ConfigurationManager();
        return _instance;
    }
    
    private ConfigurationManager()
    {
    }
    
    public String getMailHost()
    {
        DataManager dm = DataManager.getInstance();
        return dm.getValueFromSystemSettings("E-mail Notification", "Mail_Host");
    }
    
    public String getSenderEmail()
    {
        DataManager dm = DataManager.getInstance();
        return dm.getValueFromSystemSettings("E-mail Notification", "Sender_E_mail_address");
    }
    
    /**
     * The interval comes back as raw text. EmailNotifier parses it as seconds and falls back to a
     * default when it is null, empty or not a number.
     */
    public String getNotificationInterval()
    {
        DataManager dm = DataManager.getInstance();
        return dm.getValueFromSystemSettings("E-mail Notification", "Check_Interval");
    }
    
    public static void main(String[] args) {
        ConfigurationManager c = getInstance();
        System.out.println("getMailHost : "+c.getMailHost());
        System.out.println("emailsender : "+c.getSenderEmail());
        System.out.println("notificationinterval : "+c.getNotificationInterval());

    }
}
