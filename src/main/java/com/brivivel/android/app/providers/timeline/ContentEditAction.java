package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A local edit of an entry: its text and attachments, the entry's revision it applies to (the new
 * one once sent), and how sending it went.
 */
public class ContentEditAction {
    public SendingStatus status;
    public String text;
    public List<Attachment> attachments;
    public String rev;

    public ContentEditAction(SendingStatus status, String text, List<Attachment> attachments, String rev) {
        this.status = status;
        this.text = text;
        this.attachments = attachments;
        this.rev = rev;
    }
}
