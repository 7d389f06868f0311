/*
 * Common fields of a timeline entry, namely id, rev, owner, a hidden flag and attachments, with
 * Jackson choosing the concrete photo or post class.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson reads the "type" property: "photo" yields TimeLinePhotoContentEntry, "post" yields
 * TimeLinePostContentEntry, and any other value fails deserialization.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePhotoContentEntry.class, name = "photo"),
        @JsonSubTypes.Type(value = TimeLinePostContentEntry.class, name = "post")})
public abstract class AbstractTimeLineContentEntry {
    public String id;
    public String rev;
    public Attendee owner;
    public Hidden hidden;
    public List<Attachment> attachments = new ArrayList<>();

    public static class Hidden {
        public boolean status;

        public boolean status() {
            return status;
        }
    }
}
