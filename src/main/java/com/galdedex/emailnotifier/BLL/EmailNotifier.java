/*
 * Runs a polling loop that sends queued e-mail notifications, either as a commons-daemon service
 * or straight from main. Each pass fetches notifications from DataManager and reads the mail host
 * and sender through ConfigurationManager. It then validates and sends each notification with
 * MailSender and deletes it only after the send succeeds. Finally it sleeps for the configured
 * interval in seconds. start runs the loop on a worker thread, and stop sets the volatile stopped
 * flag and interrupts that thread, so the loop ends after its current pass.
 */
package com.galdedex.emailnotifier.BLL;

import com.galdedex.emailnotifier.DAL.DataManager;
import com.galdedex.emailnotifier.DAO.EmailNotification;
import com.galdedex.emailnotifier.UTIL.Constants;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.daemon.Daemon;
import org.apache.commons.daemon.DaemonContext;
import org.apache.commons.daemon.DaemonInitException;
import org.apache.log4j.Logger;

public class EmailNotifier implements Daemon {

    private static final Logger log = Logger.getLogger(EmailNotifier.class);
    private static EmailNotifier _instance;
    private volatile boolean stopped = false;
    private Thread worker;
    
    /**
     * Multiplying by 1000L does the arithmetic in long, so a large second count cannot overflow
     * int. An interrupt is only logged, so the caller's loop goes on to recheck stopped.
     */
    private void doze(int sec) {
        log.debug("Sleeping for " + sec + " secs");
        try {
            Thread.sleep(sec * 1000L);
        } catch (InterruptedException e) {
            log.error(e.getClass().getName() + ": "+ e.getMessage());
        }
    }

    public synchronized static EmailNotifier getInstance() {
        return _instance;
    }

    /**
     * True only once init has stored an instance; main never sets _instance.
     */
    public synchronized static Boolean isIntanceActive()
    {
        if (_instance==null) return false;
        return true;
    }
    
    public void startEmailNotifications()
    {
        log.info("STARTING EMAIL NOTIFIER . . . . . . . . . . . . . . . . . . . .");
        while(!stopped)
        {
            DataManager dm = DataManager.getInstance();
            ArrayList<EmailNotification> emaillist = dm.getEmailNotifications();
            log.info("Total email notifications found : " + emaillist.size());
            
            //get smtp host and sender from DB
            ConfigurationManager cm = ConfigurationManager.getInstance();
            // Host and sender are reread on every pass, so a changed setting applies from the next
            // pass.
            String mailhost = cm.getMailHost();
            String senderemail = cm.getSenderEmail();
            
            for (Iterator<EmailNotification> iterator = emaillist.iterator(); iterator.hasNext();) {
                EmailNotification en = iterator.next();
                log.info(en.print());
                MailSender ms = MailSender.getInstance();
                try {
                    // A notification that fails validation, or whose send or delete throws, is
                    // logged and not deleted, and the loop carries on with the next one.
                    if (ms.emailParametersValid(mailhost, senderemail, en.getReceiver(), en.getSubject(), en.getMessage()))
                    {
                        ms.sendEmail(mailhost, senderemail, en.getReceiver(), en.getSubject(), en.getMessage(), en.getMessagetime(), en.getImportance());
                        log.info("Email notifications with id " + en.getId() + " sent");
                        
                        // Deleting after the send means a failed delete leaves an already sent
                        // notification in place.
                        dm.deleteEmailNotifications(en.getId());
                    }
                    else
                    {
                        log.error("Invalid parameters for Notification id : " + en.getId());
                    }
                } catch (Exception e) {
                    log.error(e.getClass().getName() + ": "+ e.getMessage() + ", Notification id : " + en.getId());
                }
            }
            
            String notificationinterval = cm.getNotificationInterval();
            if (notificationinterval==null || notificationinterval.isEmpty())
            {
                log.warn("Notification Interval is null or Notification Interval is empty, using default : 30");
                doze(Constants.DEFAULT_NOTIFICATION_INTERVAL);
            }
            else
            {
                try {
                    // A value of "45" sleeps 45 seconds. With "abc", parseInt throws. With "-5",
                    // Thread.sleep throws IllegalArgumentException, which doze does not catch.
                    // Both errors land here and sleep the default instead.
                    doze(Integer.parseInt(notificationinterval));
                } catch (Exception e) {
                    log.error(e.getClass().getName() + ": "+ e.getMessage());
                    doze(Constants.DEFAULT_NOTIFICATION_INTERVAL);
                }
            }
        }
    }
    
    public static void main( String[] args ) 
    {
        // The loop runs on the calling thread here, without init, so it stops only when the
        // process ends.
        if (isIntanceActive()) log.warn("Email Notifier instance already Running, Cannot Start another instance");
        else
        {
            EmailNotifier en = new EmailNotifier();
            en.startEmailNotifications();
        }
    }

    @Override
    public void destroy() {
        log.debug("Destroy");
    }

    @Override
    public void init(DaemonContext context) throws DaemonInitException, Exception {
        log.debug("Initializing");
        _instance = this;
    }

    @Override
    public void start() throws Exception {
        log.debug("Starting notifications");
        // The loop runs on its own thread, so start returns to the service framework.
        stopped = false;
        worker = new Thread(this::startEmailNotifications);
        worker.start();
    }

    @Override
    public void stop() throws Exception {
        log.debug("Stopping");
        // Ends the loop after the current pass; the interrupt cuts its sleep short.
        stopped = true;
        worker.interrupt();
        // join blocks until the worker finishes its pass and returns, so stop does not return
        // while a send is under way.
        worker.join();
    }
}
