/*
 * Parcelable base of the attachments on a timeline entry.
 */
package com.brivivel.android.app.model.timeline.attachment;

import android.os.Parcelable;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Jackson builds every attachment as a Mention.
 */
@JsonDeserialize(as = Mention.class)
public abstract class Attachment implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
