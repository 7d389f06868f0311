/*
 * Fills the five header view fields of a timeline holder from a row view and clears them on
 * unbind. Subclass bindings call this constructor first and then add their own fields.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivivel.android.app.R;

public class TimeLineHeaderViewHolder_ViewBinding implements Unbinder {

    public TimeLineHeaderViewHolder target;

    public TimeLineHeaderViewHolder_ViewBinding(TimeLineHeaderViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws if an id is missing, so every row layout bound this way must
        // contain all five ids.
        target.badgeLayout = Utils.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
        target.badgeIcon = Utils.findRequiredViewAsType(source, R.id.badge_icon, "field 'badgeIcon'", ImageView.class);
        target.badgeName = Utils.findRequiredViewAsType(source, R.id.badge_name, "field 'badgeName'", TextView.class);
        target.badgePosition = Utils.findRequiredViewAsType(source, R.id.badge_position, "field 'badgePosition'", TextView.class);
        target.attendeeDescriptionLayout = Utils.findRequiredView(source, R.id.attendee_description_layout, "field 'attendeeDescriptionLayout'");
    }

    @Override
    public void unbind() {
        TimeLineHeaderViewHolder target = this.target;
        // Throws on a second unbind, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the holder no longer refers to these views.
        target.badgeLayout = null;
        target.badgeIcon = null;
        target.badgeName = null;
        target.badgePosition = null;
        target.attendeeDescriptionLayout = null;
    }
}
