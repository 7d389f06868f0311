/*
 * Timeline item whose entry is a text post entry.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePost extends AbstractTimeLineContentItem<TimeLinePostContentEntry> {
}
