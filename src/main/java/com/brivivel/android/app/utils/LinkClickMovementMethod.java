package com.brivivel.android.app.utils;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class LinkClickMovementMethod {

    /**
     * Lets taps on the text view's links open them.
     */
    public static void setTextViewLinkClickable(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
