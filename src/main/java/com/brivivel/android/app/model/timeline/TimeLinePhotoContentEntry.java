package com.brivivel.android.app.model.timeline;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {
    public PhotoAttrs attrs = new PhotoAttrs();

    public static class PhotoAttrs {
        public String title;
        public String url;
        /** The photo on this device while it is being sent. */
        @JsonIgnore
        public Uri localImageUri;
    }
}
