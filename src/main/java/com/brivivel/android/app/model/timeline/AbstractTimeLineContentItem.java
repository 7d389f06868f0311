/*
 * Timeline item that wraps one entry, typed so each subclass holds its own entry kind.
 */
package com.brivivel.android.app.model.timeline;

public abstract class AbstractTimeLineContentItem<E extends AbstractTimeLineContentEntry> extends TimeLineItem {
    public E entry;
}
