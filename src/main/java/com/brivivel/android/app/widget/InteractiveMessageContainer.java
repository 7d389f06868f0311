/*
 * Frame around a message text view whose links can be switched between tappable and inert.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.LinkClickMovementMethod;

public class InteractiveMessageContainer extends FrameLayout {

    public InteractiveMessageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableClickableLinks(boolean enable) {
        // A child with the id message_text_view must exist.
        TextView message = findViewById(R.id.message_text_view);
        if (enable) {
            LinkClickMovementMethod.setTextViewLinkClickable(message);
        } else {
            // Without a movement method, link spans no longer receive taps.
            message.setMovementMethod(null);
        }
    }
}
