/*
 * Holds one queued e-mail notification as plain mutable fields and renders it as multi-line text
 * for logs. EmailNotifier reads these fields to validate and send the message, then passes the id
 * to DataManager to delete it once sent. The no-argument constructor fills every field with a
 * non-null default; the other constructor and the setters store whatever they are given.
 */
package com.galdedex.emailnotifier.DAO;

import com.galdedex.emailnotifier.UTIL.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class EmailNotification {
    private Long id;
    private String subject;
    /**
     * The list is stored and returned as the same object, so later changes to the list passed in
     * or to the list handed out show up in this notification.
     */
    private ArrayList<String> receiver;
    private String message;
    private Calendar messagetime;
    private Boolean importance;
    private String attachmentlocation;
    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public ArrayList<String> getReceiver() {
        return receiver;
    }
    public void setReceiver(ArrayList<String> receiver) {
        this.receiver = receiver;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public Calendar getMessagetime() {
        return messagetime;
    }
    public void setMessagetime(Calendar messagetime) {
        this.messagetime = messagetime;
    }
    public Boolean getImportance() {
        return importance;
    }
    public void setImportance(Boolean importance) {
        this.importance = importance;
    }
    public String getAttachmentlocation() {
        return attachmentlocation;
    }
    public void setAttachmentlocation(String attachmentlocation) {
        this.attachmentlocation = attachmentlocation;
    }
    /**
     * Stores every argument as given, nulls included; checks on these values happen later in
     * MailSender.
     */
    public EmailNotification(Long id, String subject, ArrayList<String> receiver, String message, Calendar messagetime,
            Boolean importance, String attachmentlocation) {
        super();
        this.id = id;
        this.subject = subject;
        this.receiver = receiver;
        this.message = message;
        this.messagetime = messagetime;
        this.importance = importance;
        this.attachmentlocation = attachmentlocation;
    }
    /**
     * Defaults avoid nulls: id -1, empty strings, an empty recipient list, the current time and
     * importance false. A freshly built object can therefore go through print or
     * emailParametersValid without meeting a null field.
     */
    public EmailNotification()
    {
        this.id = new Long(-1);
        this.subject = new String();
        this.receiver = new ArrayList<String>();
        this.message = new String();
        this.messagetime = Calendar.getInstance();
        this.importance = new Boolean(false);
        this.attachmentlocation = new String();
    }
    public String print()
    {
        // Each field goes on its own line after a leading newline, so the block starts below the
        // log line's prefix. The list prints through its toString, as [a, b].
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("Email Notification");
        buf.append("\n");
        buf.append("id=" + id);
        buf.append("\n");
        buf.append("subject=" + subject);
        buf.append("\n");
        buf.append("receiver=" + receiver);
        buf.append("\n");
        buf.append("message=" + message);
        buf.append("\n");
        // The time goes through CommonUtils with this pattern, giving day name, month, day, time,
        // zone and year.
        buf.append("messagetime=" + CommonUtils.formatTimeWithPattern(messagetime, "EEE MMM dd HH:mm:ss z yyyy"));
        buf.append("\n");
        buf.append("importance=" + importance);
        buf.append("\n");
        buf.append("attachmentlocation=" + attachmentlocation);
        buf.append("\n");
        return buf.toString();
    }
}
