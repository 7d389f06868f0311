package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class ContentViewHolder_ViewBinding extends TimeLineHeaderViewHolder_ViewBinding {

    public ContentViewHolder target;

    public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.editView = Utils.findRequiredView(source, R.id.edit_button, "field 'editView'");
    }

    @Override
    public void unbind() {
        ContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editView = null;

        super.unbind();
    }
}
