/*
 * Makes links and clickable spans in a TextView respond to taps by installing the shared
 * LinkMovementMethod.
 */
package com.brivivel.android.app.utils;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class LinkClickMovementMethod {

    public static void setTextViewLinkClickable(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
