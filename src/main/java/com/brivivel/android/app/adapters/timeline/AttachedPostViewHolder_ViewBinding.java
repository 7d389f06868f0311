/*
 * Adds the post's message view to the header bindings and reads the small text size, in pixels,
 * from resources.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class AttachedPostViewHolder_ViewBinding extends TimeLineHeaderViewHolder_ViewBinding {

    public AttachedPostViewHolder_ViewBinding(AttachedPostViewHolder target, View source) {
        // The parent constructor binds the header fields first.
        super(target, source);

        target.message = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'message'", TextView.class);
        target.positionAndCompanyTextSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.text_small);
    }
}
