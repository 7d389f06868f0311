/*
 * Shared base for timeline rows that show a content entry. On bind it fills the author header,
 * then shows the edit button only when the profile from the profile dataset owns the entry. A tap
 * opens the subclass's edit fragment in SingleActivity. Avatars load at one fixed size, and the
 * position line is hidden when empty.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;

public abstract class ContentViewHolder extends TimeLineHeaderViewHolder {

    public View editView;

    public LocalTimelineManager localTimelineManager;

    /**
     * loadAvatars only toggles the badge icon; GONE also frees the icon's space.
     */
    public static View createView(LayoutInflater inflater, ViewGroup list, boolean loadAvatars) {
        View view = inflater.inflate(R.layout.timeline_content, list, false);
        view.findViewById(R.id.badge_icon).setVisibility(loadAvatars ? View.VISIBLE : View.GONE);
        return view;
    }

    public ContentViewHolder(BaseSocialContentAdapter socialContentAdapter, AvatarLoader.Cache cache, View itemView) {
        super(socialContentAdapter, cache, itemView);
        // Fixed avatar size that bindBadgeIcon passes to the loader.
        iconSize = Utils.dipToPixels(itemView.getContext(), 48);
    }

    public abstract EditMessageFragment createEditFragment(AbstractTimeLineContentItem item);

    public void bindView(TimeLineItem item, Context context) {
        AbstractTimeLineContentItem<?> contentItem = (AbstractTimeLineContentItem<?>) item;
        // Binds the header first, which also clears the subscriptions left from the previous bind.
        super.bindView(contentItem.entry, context);

        Attendee profile = getBaseSocialContentAdapter().mProfileReactiveDataset.getProfile();
        // With no profile the edit button is hidden; otherwise the owner id and the profile id are
        // compared with equals.
        boolean own = profile != null && contentItem.entry.owner.id().equals(profile.id);
        editView.setVisibility(own ? View.VISIBLE : View.GONE);
        // Set again on every bind, so a recycled row edits the item it shows now, captured here as
        // contentItem.
        editView.setOnClickListener(view -> {
            BaseAppActivity activity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
            activity.startActivity(SingleActivity.intent(activity, createEditFragment(contentItem)));
        });
    }

    @Override
    public void resetDescriptionLayout() {
        // length() counts the text the header bind just set, so an empty position hides the view
        // entirely.
        badgePosition.setVisibility(badgePosition.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindBadgeIcon(Attendee attendee, Context context) {
        AvatarLoader.with(context).forItem(attendee).resize(iconSize).into(badgeIcon);
    }
}
