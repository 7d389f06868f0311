/*
 * Post entry whose attrs hold the text, created up front so attrs is not null.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePostContentEntry extends AbstractTimeLineContentEntry {
    public PostAttrs attrs = new PostAttrs();

    public static class PostAttrs {
        public String text;
    }
}
