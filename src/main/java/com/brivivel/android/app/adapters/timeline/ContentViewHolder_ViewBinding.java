/*
 * Adds the edit button to the header bindings as a plain View, since only its visibility and
 * clicks are used.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class ContentViewHolder_ViewBinding extends TimeLineHeaderViewHolder_ViewBinding {

    public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
        super(target, source);

        target.editView = Utils.findRequiredView(source, R.id.edit_button, "field 'editView'");
    }
}
