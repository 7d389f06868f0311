/*
 * Connects AttachedPhotoViewHolder to its inflated layout. The constructor lets the superclass
 * bind the base header views, then looks up this holder's caption, panel, photo, retry and
 * progress views by id and reads two pixel dimensions into it. unbind clears those references
 * before the superclass clears its own, and it may run only once.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ExpandablePanel;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class AttachedPhotoViewHolder_ViewBinding extends TimeLineHeaderViewHolder_ViewBinding {

    public AttachedPhotoViewHolder target;

    public AttachedPhotoViewHolder_ViewBinding(AttachedPhotoViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout change surfaces here at construction.
        target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'mMessageTextView'", TextView.class);
        target.vMessageContainer = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'vMessageContainer'", ExpandablePanel.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mImageView'", RoundedImageView.class);
        target.mRetryHolder = Utils.findRequiredView(source, R.id.retry_holder, "field 'mRetryHolder'");
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", MaterialProgressView.class);

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize rounds the dimension to whole pixels and never returns zero for a
        // non-zero value.
        target.positionAndCompanyTextSize = res.getDimensionPixelSize(R.dimen.text_small);
        target.textMargin = res.getDimensionPixelSize(R.dimen.margin_small);
    }

    @Override
    public void unbind() {
        AttachedPhotoViewHolder target = this.target;
        // A second unbind fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageTextView = null;
        target.vMessageContainer = null;
        target.mImageView = null;
        target.mRetryHolder = null;
        target.mProgressWheel = null;

        super.unbind();
    }
}
