/*
 * Sends one plain-text SMTP message per call through JavaMail and checks beforehand that the
 * needed parameters are present. EmailNotifier calls emailParametersValid first and calls
 * sendEmail only when that returns true. sendEmail reports failures by throwing. The class is a
 * lazily created singleton with no state, so one shared instance serves every caller.
 */
package com.galdedex.emailnotifier.BLL;

import com.galdedex.emailnotifier.DAO.EmailNotification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class MailSender
{
    private static final Logger log = Logger.getLogger(MailSender.class);
    private static MailSender _instance = null;
    
    synchronized public static MailSender getInstance()
    {
        if (_instance==null) _instance = new MailSender();
        return _instance;
    }
    
    private MailSender()
    {
    }

    /**
     * Each call builds a fresh Session that names only the SMTP host, with no login.
     * notificationdate, not the current time, becomes the message's sent date.
     */
    public void sendEmail(String smtpHost, String from, ArrayList<String> recipientlist, String subject, String message, Calendar notificationdate, Boolean important) throws AddressException, MessagingException
    {
        // Create mail properties
        Properties props = new Properties();

        // Setup mail server JAVA MAIL
        props.put("mail.smtp.host", smtpHost);

        // Get session
        Session session = Session.getInstance(props, null);
        
        // Define recipient_arr
        Address[] recipient_arr = new Address[recipientlist.size()];
        int i=0;
        for (Iterator<String> iterator = recipientlist.iterator(); iterator.hasNext();) {
            String s = iterator.next();
            // A malformed address throws AddressException before anything is sent, so one bad
            // recipient stops the whole message. Every address goes in the To header.
            recipient_arr[i] = new InternetAddress(s); //for to address
            i++;
        }

        // Define message
        Message msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));
        msg.setRecipients(Message.RecipientType.TO, recipient_arr);
        msg.setSubject(subject);
        msg.setText(message);
        
        msg.setSentDate(notificationdate.getTime());
        // A null or false flag sends no X-Priority header; only true marks the message with
        // priority 1.
        if (important!=null && important) msg.setHeader("X-Priority", "1");

        // Send message
        Transport.send(msg);
    }

    /**
     * Each string must be non-null and hold something besides whitespace, so a subject of "  "
     * returns false. The recipient list need only be non-empty; its entries are not checked here.
     */
    public boolean emailParametersValid(String smtpHost, String from, ArrayList<String> recipientlist, String subject, String message) {
        if (smtpHost!=null && !smtpHost.trim().isEmpty()) {
            if (from!=null && !from.trim().isEmpty()) {
                if (recipientlist!=null && recipientlist.isEmpty()==false) {
                    if (subject!=null && !subject.trim().isEmpty()) {
                        if (message!=null && !message.trim().isEmpty()) {
                            return true;
                        }
                        else return false;
                    }
                    else return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;
    }

    /**
     * Sends one sample message with priority set through the SMTP host named "mail", taking only
     * the sender address from configuration.
     */
    public static void main(String[] args) throws Exception {
        MailSender ms = getInstance();
        
        log.info("Sending mail");

        EmailNotification en = new EmailNotification();
        en.setSubject("Hello");
        en.setMessage("Hello, \n\n How are you ? \n First mail from notifier@mail.example");
        Calendar c = Calendar.getInstance();
        c.set(1982, 4, 24, 22, 30);
        en.setMessagetime(c);
        ArrayList<String> rec = new ArrayList<String>();
        rec.add("recipient@mail.example");
        en.setReceiver(rec);
        en.setImportance(true);
        
        ConfigurationManager cm = ConfigurationManager.getInstance();
        
        ms.sendEmail("mail", cm.getSenderEmail(), en.getReceiver(), en.getSubject(), en.getMessage(), en.getMessagetime(), en.getImportance());
        log.info("mail Sent");
    }
}
