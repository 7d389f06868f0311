/*
 * Renders a text post attached under a timeline header. It inflates its own layout into the given
 * list, shows the post text with marked mentions and clickable links, opens the post details when
 * the row is tapped, and links the author badge to the author's attendee screen. bindView binds
 * the header first, then sets the text, the row listener and the badge state. The listeners read
 * postEntry when tapped, so they act on the entry most recently bound.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;

public class AttachedPostViewHolder extends TimeLineHeaderViewHolder {

    /**
     * Badge avatar size, 40 dp in pixels, used for both the icon layout and the avatar resize.
     */
    public int photoSize;
    /**
     * Pixel text size for the badge position line, read in resetDescriptionLayout; this class does
     * not assign it.
     */
    public int positionAndCompanyTextSize;

    public TextView message;

    public TimeLinePostContentEntry postEntry;

    /**
     * Inflated without a parent and then added to the list directly; the returned view becomes the
     * holder's itemView.
     */
    public static View createView(View rootView, ViewGroup list) {
        View view = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.layout_timeline_attached_post, null, false);
        list.addView(view);
        return view;
    }

    public AttachedPostViewHolder(
            BaseSocialContentAdapter socialContentAdapter,
            AvatarLoader.Cache cache, View rootView,
            ViewGroup list) {
        super(socialContentAdapter, cache, createView(rootView, list));

        photoSize = Utils.dipToPixels(rootView.getContext(), 40);
        iconSize = Utils.dipToPixels(rootView.getContext(), 40);
    }

    @Override
    public void bindView(AbstractTimeLineContentEntry item, Context context) {
        // The passed context is replaced by the adapter's context before anything uses it.
        context = getBaseSocialContentAdapter().getContext();
        super.bindView(item, context);

        this.postEntry = (TimeLinePostContentEntry) item;
        CharSequence markedMessage = MentionsHelper.markMentions(postEntry.attrs.text,
                postEntry.attachments, getBaseSocialContentAdapter()
                        .getSocialAdapterContainer().getBaseActivity());
        LinkClickMovementMethod.setTextViewLinkClickable(message);
        message.setText(markedMessage);

        // Connectivity is checked at tap time: offline shows an alert and stays put, online opens
        // the post details for the current postEntry id.
        itemView.setOnClickListener(view -> {
            if (!Utils.isNetworkAvailable(view.getContext())) {
                Utils.showAlert(view.getContext(), view.getContext().getString(R.string.alert),
                        view.getContext().getString(R.string.no_internet_connection));
            } else {
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                        .switchContent(PostDetailsFragment.newInstance(postEntry.id, false, false));
            }
        });
        // The hidden state falls back to false when unavailable, so the badge stays tappable
        // unless the entry is marked hidden.
        boolean isClickable = !Utils.nullSafe(() -> postEntry.hidden.status(), false);
        updateBadgeClickable(isClickable, postEntry);
    }

    @Override
    public void resetDescriptionLayout() {
        ViewGroup.MarginLayoutParams attendeeMl = (ViewGroup.MarginLayoutParams) attendeeDescriptionLayout.getLayoutParams();
        // Only the top margin is reset to 0; the other three are kept.
        attendeeMl.setMargins(attendeeMl.leftMargin, 0, attendeeMl.rightMargin, attendeeMl.bottomMargin);
        attendeeDescriptionLayout.setLayoutParams(attendeeMl);
        badgePosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionAndCompanyTextSize);
    }

    /**
     * When clickable is false any earlier listener stays attached, but the layout is made non-clickable.
     */
    public void updateBadgeClickable(boolean clickable, TimeLinePostContentEntry postEntry) {
        if (!clickable) {
            badgeLayout.setClickable(false);
        } else {
            badgeLayout.setOnClickListener(view -> getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                    .contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(postEntry.owner.id())));
        }
    }

    @Override
    public void bindBadgeIcon(Attendee attendee, Context context) {
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) badgeIcon.getLayoutParams();
        // Raises the top margin to half the height difference so the shrunk icon stays centred. An
        // old height of 56 px and a photoSize of 40 give 8, so a margin of 0 becomes 8. Both sides
        // are then set to photoSize, and CENTER_CROP crops the avatar to that square.
        iconLp.topMargin = Math.max(iconLp.topMargin, (iconLp.height - photoSize) / 2);
        iconLp.height = iconLp.width = photoSize;
        badgeIcon.setLayoutParams(iconLp);
        badgeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AvatarLoader
                .with(context)
                .forItem(attendee)
                .resize(photoSize)
                .into(badgeIcon);
    }

}
