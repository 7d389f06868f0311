/*
 * Holds the local state of one post edit: its send status, the edited text and attachments, and
 * the revision that LocalTimelineManager replaces with the server's once the edit is accepted.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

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
