/*
 * Horizontal Material progress bar with named helpers to set progress and to show or hide it.
 */
package com.brivivel.android.app.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialProgressView extends ProgressBar {

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
    }

    public void setProgressValue(int percent) {
        // ProgressBar's max stays at its default 100, so the value reads as a percentage.
        setProgress(percent);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE also frees the bar's layout space.
        setVisibility(GONE);
    }
}
