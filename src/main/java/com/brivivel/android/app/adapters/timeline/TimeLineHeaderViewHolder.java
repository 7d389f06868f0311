/*
 * Base holder for the author header of a timeline entry. It binds its views at construction. Each
 * bind drops the previous bind's subscriptions, sets the name and position texts, then lets
 * subclasses adjust the description layout and load the avatar, in that order.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.utils.AvatarLoader;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class TimeLineHeaderViewHolder extends RecyclerView.ViewHolder {

    public View badgeLayout;
    public ImageView badgeIcon;
    public TextView badgeName;
    public TextView badgePosition;
    public View attendeeDescriptionLayout;
    /**
     * Subclasses set this; ContentViewHolder uses it as the avatar size.
     */
    public int iconSize;

    public final BaseSocialContentAdapter socialContentAdapter;
    private final CompositeSubscription bindSubscriptions = new CompositeSubscription();

    public TimeLineHeaderViewHolder(BaseSocialContentAdapter socialContentAdapter, AvatarLoader.Cache cache, View itemView) {
        super(itemView);
        this.socialContentAdapter = socialContentAdapter;
        // ButterKnife.bind looks up bindings by the holder's runtime class, so a subclass's own
        // fields are filled here as well.
        ButterKnife.bind(this, itemView);
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return socialContentAdapter;
    }

    /** Ends with the next bind, so a late result can't reach a recycled view. */
    public void unsubscribeOnUnbind(Subscription subscription) {
        bindSubscriptions.add(subscription);
    }

    public void bindView(AbstractTimeLineContentEntry item, Context context) {
        // clear rather than unsubscribe, so the set stays usable for this bind's subscriptions.
        bindSubscriptions.clear();
        Attendee owner = item.owner;
        badgeName.setText(owner.name);
        badgePosition.setText(owner.positionAndCompany());
        // Runs after the texts are set, because subclasses may read them, as ContentViewHolder
        // does with the position text.
        resetDescriptionLayout();
        bindBadgeIcon(owner, context);
    }

    public abstract void resetDescriptionLayout();

    public abstract void bindBadgeIcon(Attendee attendee, Context context);
}
