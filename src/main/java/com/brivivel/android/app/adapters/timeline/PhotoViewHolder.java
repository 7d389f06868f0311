/*
 * Shows a full timeline photo post inside the shared content frame: an expandable caption with
 * mentions, the photo with progress and retry, and taps that open either the post details or a
 * full-screen photo viewer. bindView takes the photo from a single item or a display group,
 * overlays any pending local edit on the caption, then starts progress tracking and loadImage.
 * createEditFragment repeats the photo and edit lookup to build the edit screen. Both detail
 * screens check connectivity first and show an alert when offline. The view binding wires
 * onShowMoreClick to the panel's show-more view.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ExpandablePanel;
import com.brivivel.android.app.widget.InteractiveMessageContainer;
import com.brivivel.android.app.widget.progress.MaterialProgressView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PhotoViewHolder extends ContentViewHolder {

    public InteractiveMessageContainer messageContainer;

    public TextView message;

    public ExpandablePanel expandablePanel;

    public ImageView mImageView;

    public View mRetryHolder;

    public MaterialProgressView mProgressWheel;

    /**
     * Photo resolved by the last bindView; every click handler and createEditFragment read its id
     * and entry.
     */
    public TimeLinePhoto mCurrentPhoto;

    /**
     * Builds the shared content layout first, then inflates the photo layout into its
     * content_frame child with attachToRoot true, so the returned view is the outer layout.
     */
    public static View createView(ViewGroup list, boolean loadAvatars) {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        View contentLayout = ContentViewHolder.createView(inflater, list, loadAvatars);
        inflater.inflate(R.layout.timeline_photo, contentLayout.findViewById(R.id.content_frame), true);
        return contentLayout;
    }

    public PhotoViewHolder(BaseSocialContentAdapter socialContentAdapter,
                           AvatarLoader.Cache cache, ViewGroup list) {
        super(socialContentAdapter, cache, createView(list, true));
        // Local edit lookups in bindView and createEditFragment go through this manager, taken
        // from the adapter.
        localTimelineManager = socialContentAdapter.mLocalTimelineManager;
    }

    /**
     * disableClicks is the hidden flag from bindView: a hidden photo still loads, but success
     * leaves both the row and the image without listeners.
     */
    private void loadImage(final Context context, final Uri uri, final boolean disableClicks) {
        itemView.setClickable(false);
        // Clearing the image listener here stops a tap during loading from reaching the previous
        // bind's handler.
        mImageView.setOnClickListener(null);
        mRetryHolder.setVisibility(View.GONE);

        mProgressWheel.setProgressValue(0);
        mProgressWheel.show();

        // Success gives the row a details tap and the image a full-screen tap. Failure shows
        // retry, makes a row tap rerun this method with the same arguments, and clears the image
        // listener.
        unsubscribeOnUnbind(
                Utils.loadTimelineImageObservable(context, uri, mImageView)
                        .subscribe(bitmap -> {
                                    mProgressWheel.hide();
                                    if (!disableClicks) {
                                        itemView.setOnClickListener(view -> openDetailedScreen(context));
                                        mImageView.setOnClickListener(view -> openPhotoScreen(context));
                                    }
                                },
                                throwable -> {
                                    mProgressWheel.hide();
                                    mRetryHolder.setVisibility(View.VISIBLE);
                                    itemView.setOnClickListener(view -> loadImage(context, uri, disableClicks));
                                    mImageView.setOnClickListener(null);
                                }));
    }

    /**
     * Returns whether the screen was opened, which lets onShowMoreClick fall back to expanding in
     * place when offline.
     */
    private boolean openDetailedScreen(Context context) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context,
                    context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
            return false;
        }
        PostDetailsFragment fragment = PostDetailsFragment.newInstance(mCurrentPhoto.id, true, false);
        getBaseSocialContentAdapter().getSocialAdapterContainer()
                .getBaseActivity().switchContent(fragment);
        return true;
    }

    private void openPhotoScreen(Context context) {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context,
                    context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
            return;
        }
        // The viewer gets a one-element id array and starts at index 0, so only this photo is
        // shown.
        PhotoDetailsFragment fragment = PhotoDetailsFragment
                .newInstance(new String[] {mCurrentPhoto.id}, 0);
        BaseAppActivity baseAppActivity = getBaseSocialContentAdapter()
                .getSocialAdapterContainer().getBaseActivity();
        baseAppActivity.startActivity(FullScreenActivity.intent(baseAppActivity, fragment));
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // A display group contributes its first entry; any other item type fails the cast.
        if (item instanceof TimeLinePhoto) {
            mCurrentPhoto = (TimeLinePhoto) item;
        } else {
            mCurrentPhoto = ((TimeLineDisplayGroup) item).entry.get(0);
        }

        TimeLinePhotoContentEntry photoModel = mCurrentPhoto.entry;

        // The header is bound with the adapter's context, while progress and image loading below
        // use the context passed in.
        super.bindView(mCurrentPhoto, getBaseSocialContentAdapter().getContext());

        String message = photoModel.attrs.title;
        List<Attachment> attachments = photoModel.attachments;

        // if we have local content edits, use them
        ContentEditAction contentEdit = localTimelineManager.getContentEdit(mCurrentPhoto.id);
        // A failed edit is ignored here, so the caption keeps the entry's own title and
        // attachments.
        if (contentEdit != null && contentEdit.status != SendingStatus.FAILED) {
            message = contentEdit.text;
            attachments = contentEdit.attachments;
        }

        messageContainer.enableClickableLinks(true);
        CharSequence markedMessage = MentionsHelper.markMentions(message,
                attachments, getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity());

        if (TextUtils.isEmpty(markedMessage)) {
            expandablePanel.setVisibility(View.GONE);
        } else {
            // Collapsing first stops a recycled holder from keeping a previous item's expanded
            // state.
            expandablePanel.collapse(false);
            expandablePanel.setVisibility(View.VISIBLE);
            this.message.setText(markedMessage);
        }

        // When the hidden state is unavailable, the photo counts as visible and stays tappable.
        boolean isHidden = Utils.nullSafe(() -> mCurrentPhoto.entry.hidden.status(), false);

        TimeLinePhotoContentEntry.PhotoAttrs attrs = photoModel.attrs;
        Uri imageUri;
        if (attrs.url != null) {
            imageUri = Uri.parse(attrs.url);
        } else {
            imageUri = photoModel.attrs.localImageUri;
        }

        // Progress values are observed on the main thread; loadImage then resets the wheel to 0
        // and shows it.
        unsubscribeOnUnbind(BaseBrivivelApplication.getApp(context)
                .getImageLoadingProgress(imageUri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mProgressWheel::setProgressValue));

        loadImage(context, imageUri, isHidden);
    }

    public void onShowMoreClick() {
        // Uses integer division. An expanded height of 300 over a collapsed 100 gives 3, which is
        // above 2, so the details screen opens instead; 250 over 100 gives 2, and the panel
        // expands inline. If the details screen can't open because the device is offline, the
        // panel expands too.
        if (expandablePanel.getExpandHeight() / expandablePanel.getCollapsedHeight() > 2) {
            if (openDetailedScreen(itemView.getContext())) {
                return;
            }
        }
        expandablePanel.expand();
    }

    @Override
    public EditMessageFragment createEditFragment(AbstractTimeLineContentItem item) {
        TimeLinePhotoContentEntry photoModel = mCurrentPhoto.entry;

        String rev = photoModel.rev;
        String message = photoModel.attrs.title;
        List<Attachment> attachments = photoModel.attachments;

        // if we have local content edits, use them
        ContentEditAction contentEdit = localTimelineManager.getContentEdit(mCurrentPhoto.id);
        // Unlike bindView, any local edit is used here, failed ones included, so the editor starts
        // from the latest local revision, text and attachments.
        if (contentEdit != null) {
            rev = contentEdit.rev;
            message = contentEdit.text;
            attachments = contentEdit.attachments;
        }

        // As in bindView, a photo not on the hub yet is edited with its local uri.
        Uri photoUri = photoModel.attrs.url != null ? Uri.parse(photoModel.attrs.url) : photoModel.attrs.localImageUri;
        return EditMessageFragment.newInstance(
                photoUri, mCurrentPhoto.id, rev, message, attachments);
    }

}
