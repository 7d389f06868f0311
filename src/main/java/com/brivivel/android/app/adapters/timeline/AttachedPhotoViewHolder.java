/*
 * Renders a photo entry attached under a timeline header. It inflates its own layout into the
 * given list, binds the caption with marked mentions, loads the photo with a progress wheel and a
 * tap-to-retry state, and links the author badge to the author's attendee screen. bindView drives
 * the flow: it binds the header, fills the caption, subscribes to progress for the image uri,
 * starts loadImage and then sets the badge click state. The subscriptions go to
 * unsubscribeOnUnbind. The row's click listener follows the load outcome: none while loading,
 * details on success, retry on failure.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ExpandablePanel;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AttachedPhotoViewHolder extends TimeLineHeaderViewHolder {

    /**
     * Badge avatar size in pixels, set to 40 dp in the constructor; bindBadgeIcon uses it for both
     * the icon layout and the loader's resize.
     */
    public int photoSize;
    /**
     * Pixel text size for the badge position line; the view binding fills it from a dimension
     * resource, not this class.
     */
    public int positionAndCompanyTextSize;
    /**
     * Side margin in pixels for the caption text, also read from resources by the view binding.
     */
    public int textMargin;

    public TextView mMessageTextView;

    public ExpandablePanel vMessageContainer;

    public RoundedImageView mImageView;

    public View mRetryHolder;

    public MaterialProgressView mProgressWheel;

    /**
     * Entry from the last bindView; the click handlers read its id and owner when they fire, so
     * they act on whatever entry the holder holds at that moment.
     */
    public TimeLinePhotoContentEntry photoEntry;

    /**
     * The layout is inflated without a parent, so root attributes that need a parent's layout
     * params are not applied; the view is added to the list by hand and returned for the
     * superclass constructor.
     */
    public static View createView(View rootView, ViewGroup list) {
        View view = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.layout_timeline_attached_photo, null, false);
        list.addView(view);
        return view;
    }

    public AttachedPhotoViewHolder(
            BaseSocialContentAdapter socialContentAdapter,
            AvatarLoader.Cache cache, View rootView,
            ViewGroup list) {
        super(socialContentAdapter, cache, createView(rootView, list));

        photoSize = Utils.dipToPixels(rootView.getContext(), 40);
        iconSize = Utils.dipToPixels(rootView.getContext(), 40);

        // Only the two bottom corners are rounded, 8 dp each; the top corners stay square.
        final int cornerRadius = Utils.dipToPixels(rootView.getContext(), 8);
        mImageView.setCornerRadius(0, 0, cornerRadius, cornerRadius);
        mImageView.setBackground(null);
    }

    private void loadImage(final Context context, final Uri uri) {
        // While the image loads the row ignores taps; setting a listener in either callback makes
        // it clickable again.
        itemView.setClickable(false);
        mRetryHolder.setVisibility(View.GONE);

        mProgressWheel.setProgressValue(0);
        mProgressWheel.show();

        // On success the row opens the post details. On failure the retry holder shows, and a tap
        // calls loadImage again with the same context and uri, which resets the wheel and hides
        // the retry view.
        unsubscribeOnUnbind(
                Utils.loadTimelineImageObservable(context, uri, mImageView)
                .subscribe(bitmap -> {
                    mProgressWheel.hide();
                    itemView.setOnClickListener(view -> openDetailedScreen());
                },
                        throwable -> {
                            mProgressWheel.hide();
                            mRetryHolder.setVisibility(View.VISIBLE);
                            itemView.setOnClickListener(view -> loadImage(context, uri));
                        }));
    }

    private void openDetailedScreen() {
        PostDetailsFragment fragment = PostDetailsFragment.newInstance(photoEntry.id, true, false);
        getBaseSocialContentAdapter().getSocialAdapterContainer()
                .getBaseActivity().switchContent(fragment);
    }

    /**
     * When clickable is false the old listener stays attached but the layout is made non-clickable.
     */
    public void updateBadgeClickable(boolean clickable, TimeLinePhotoContentEntry photoEntry) {
        if (!clickable) {
            badgeLayout.setClickable(false);
        } else {
            badgeLayout.setOnClickListener(view -> getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                    .contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(photoEntry.owner.id())));
        }
    }


    @Override
    public void bindView(AbstractTimeLineContentEntry item, Context context) {
        // The header is bound with the adapter's context, while the progress subscription and
        // image load below use the context passed in.
        super.bindView(item, getBaseSocialContentAdapter().getContext());

        this.photoEntry = (TimeLinePhotoContentEntry) item;

        String message = photoEntry.attrs.title;
        List<Attachment> attachments = photoEntry.attachments;

        LinkClickMovementMethod.setTextViewLinkClickable(mMessageTextView);

        CharSequence markedMessage = MentionsHelper.markMentions(message,
                attachments, getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity());

        // An empty or null result hides the whole expandable container, so no blank caption space
        // remains.
        if (TextUtils.isEmpty(markedMessage)) {
            vMessageContainer.setVisibility(View.GONE);
        } else {
            // The margins are changed on the existing layout params object before setText, so the
            // next layout pass picks them up.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mMessageTextView.getLayoutParams();
            mlp.leftMargin = textMargin;
            mlp.rightMargin = textMargin;
            vMessageContainer.setVisibility(View.VISIBLE);
            mMessageTextView.setText(markedMessage);
        }

        TimeLinePhotoContentEntry.PhotoAttrs attrs = photoEntry.attrs;

        // A remote url wins when present; otherwise the locally stored uri is shown, so an entry
        // can display before it has a url.
        Uri imageUri;
        if (attrs.url != null) {
            imageUri = Uri.parse(attrs.url);
        } else {
            imageUri = photoEntry.attrs.localImageUri;
        }

        // Progress updates are observed on the main thread and fed to the wheel; the
        // subscription is disposed on unbind with the load itself.
        unsubscribeOnUnbind(BaseBrivivelApplication.getApp(context)
                .getImageLoadingProgress(imageUri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mProgressWheel::setProgressValue));

        // loadImage resets the wheel to 0 and shows it; the progress subscription above then moves
        // it as values arrive.
        loadImage(context, imageUri);

        // A missing hidden state counts as not hidden, so the badge stays tappable; only a hidden
        // entry gets a non-clickable badge.
        boolean isClickable = !Utils.nullSafe(() -> photoEntry.hidden.status(), false);
        updateBadgeClickable(isClickable, photoEntry);
    }

    @Override
    public void resetDescriptionLayout() {
        // Keeps the left, right and bottom margins and clears only the top margin.
        ViewGroup.MarginLayoutParams attendeeMl = (ViewGroup.MarginLayoutParams) attendeeDescriptionLayout.getLayoutParams();
        attendeeMl.setMargins(attendeeMl.leftMargin, 0, attendeeMl.rightMargin, attendeeMl.bottomMargin);
        attendeeDescriptionLayout.setLayoutParams(attendeeMl);
        badgePosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionAndCompanyTextSize);
    }

    @Override
    public void bindBadgeIcon(Attendee attendee, Context context) {
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) badgeIcon.getLayoutParams();
        // Before the icon shrinks, the top margin grows to keep it centred in its old height. A 60
        // px icon with a 40 px photoSize gives (60-40)/2 = 10, so a top margin of 4 becomes 10,
        // while a margin of 14 stays. Width and height are then both set to photoSize.
        iconLp.topMargin = Math.max(iconLp.topMargin, (iconLp.height - photoSize) / 2);
        iconLp.height = iconLp.width = photoSize;
        badgeIcon.setLayoutParams(iconLp);
        // CENTER_CROP fills the square without distortion by cropping the avatar's longer side.
        badgeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AvatarLoader
                .with(context)
                .forItem(attendee)
                .resize(photoSize)
                .into(badgeIcon);
    }

}
