/*
 * Limits the message text to COLLAPSED_LINES lines, toggles the optional show-more view, and
 * reports the text's height in each state.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;

/** Shows its message_text_view collapsed to a few lines until expanded; it does not animate. */
public class ExpandablePanel extends LinearLayout {

    public static final int COLLAPSED_LINES = 3;

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse(boolean animate) {
        text().setMaxLines(COLLAPSED_LINES);
        showMore(View.VISIBLE);
    }

    public void expand() {
        text().setMaxLines(Integer.MAX_VALUE);
        showMore(View.GONE);
    }

    /**
     * Line count times line height, without padding: 7 lines of 40 px give 280 px. getLineCount is
     * 0 before the text is laid out, so this is 0 then too.
     */
    public int getExpandHeight() {
        return text().getLineCount() * text().getLineHeight();
    }

    public int getCollapsedHeight() {
        // Capped at COLLAPSED_LINES: 7 lines of 40 px give 120 px, 2 lines give 80 px.
        return Math.min(text().getLineCount(), COLLAPSED_LINES) * text().getLineHeight();
    }

    private TextView text() {
        // Looked up on each call, so a child with this id must be in the layout before any method
        // runs.
        return findViewById(R.id.message_text_view);
    }

    private void showMore(int visibility) {
        View showMore = findViewById(R.id.expandable_layout_show_more);
        // The show-more view is optional; without it only the line limit changes.
        if (showMore != null) {
            showMore.setVisibility(visibility);
        }
    }
}
