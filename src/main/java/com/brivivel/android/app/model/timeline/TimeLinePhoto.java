/*
 * Timeline item whose entry is a photo entry.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePhoto extends AbstractTimeLineContentItem<TimeLinePhotoContentEntry> {
}
