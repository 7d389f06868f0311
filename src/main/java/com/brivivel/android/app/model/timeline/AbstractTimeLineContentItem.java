package com.brivivel.android.app.model.timeline;

/**
 * A row that shows one entry.
 */
public abstract class AbstractTimeLineContentItem<E extends AbstractTimeLineContentEntry> extends TimeLineItem {
    public E entry;
}
