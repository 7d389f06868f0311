/*
 * Root of the items in the timeline feed, each carrying an id.
 */
package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Here "photo" and "post" select item wrappers, not entries, and "group" selects a photo group.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePhoto.class, name = "photo"),
        @JsonSubTypes.Type(value = TimeLinePost.class, name = "post"),
        @JsonSubTypes.Type(value = TimeLineDisplayGroup.class, name = "group")})
public abstract class TimeLineItem {
    public String id;
}
