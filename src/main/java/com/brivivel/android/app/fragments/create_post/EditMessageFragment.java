/*
 * Edits an existing timeline post. newInstance packs the photo URI, post id, revision, text and
 * attachments into the fragment arguments, and onCreate rebuilds the editable text with its
 * mentions. onViewCreated fills the editor, hides the social checkboxes and the delete control,
 * and shows or hides the photo. The send menu item calls editMessage, which passes the current
 * text and mentions to LocalTimelineManager and closes the fragment. The fragment itself is the
 * Picasso target, so load callbacks land in onPrepareLoad and onBitmapLoaded, and pending loads
 * are cancelled in onStop.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ViewCollections;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EditMessageFragment extends BasePostFragment {

    /**
     * The keys carry the SendMessageFragment prefix, the same prefix as the literal photo URI key
     * written in newInstance.
     */
    public static final String PARAM_POST_ID = "SendMessageFragment.PARAM_POST_ID";
    public static final String PARAM_POST_REV = "SendMessageFragment.PARAM_POST_REV";
    public static final String PARAM_INITIAL_TEXT = "SendMessageFragment.PARAM_INITIAL_TEXT";
    public static final String PARAM_ATTACHMENTS = "SendMessageFragment.PARAM_ATTACHMENTS";

    /**
     * Filled by injectMembers through the dependency component, and null until that injection has
     * run.
     */
    public LocalTimelineManager mLocalTimelineManager;

    public String mPostId;
    public String mPostRev;
    public CharSequence mInitialText;

    public static EditMessageFragment newInstance(Uri photoUri,
                                                  String postId,
                                                  String postRev,
                                                  String initialText,
                                                  List<Attachment> attachments) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("SendMessageFragment.PARAM_PHOTO_URI", photoUri);
        bundle.putString(PARAM_POST_ID, postId);
        bundle.putString(PARAM_POST_REV, postRev);
        bundle.putString(PARAM_INITIAL_TEXT, initialText);

        ArrayList<Attachment> list;
        // A null attachments argument becomes an empty list, so onCreate always finds a list under
        // PARAM_ATTACHMENTS.
        if (attachments != null) {
            list = new ArrayList<>(attachments);
        } else {
            list = new ArrayList<>();
        }

        bundle.putParcelableArrayList(PARAM_ATTACHMENTS, list);

        EditMessageFragment fragment = new EditMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mPostId = getArguments().getString(PARAM_POST_ID);
        mPostRev = getArguments().getString(PARAM_POST_REV);

        String initialText = getArguments().getString(PARAM_INITIAL_TEXT);
        // Observable.from emits each attachment, and ofType keeps only the Mention instances.
        // toBlocking().first() waits synchronously for the single collected list, which is empty
        // when the post has no mentions.
        List<Mention> mentions = Observable
                .from(getArguments().<Attachment>getParcelableArrayList(PARAM_ATTACHMENTS))
                .ofType(Mention.class)
                .toList()
                .toBlocking().first();
        // end the text with a space unless it already ends with a space or line break
        initialText = new StringBuilder().append(initialText)
                .append(initialText.endsWith(" ") || initialText.endsWith("\n") ? "" : " ")
                .toString();

        // The padded text and its mentions are turned into a CharSequence here, and onViewCreated
        // later puts it into the editor.
        mInitialText = new MentionsHelper(getActivity()).buildEditableText(initialText, mentions);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after a state restore the EditText keeps the text the user had
        // changed instead of being reset to the original.
        if (savedInstanceState == null) {
            mEditText.setText(mInitialText);
        }

        // The social checkboxes are hidden, so an edit offers no network choice. The delete
        // control is INVISIBLE rather than GONE, so it still takes its layout space.
        ViewCollections.run(mSocialCheckboxes, Utils.visibilityAction(View.GONE));
        deleteImage.setVisibility(View.INVISIBLE);

        if (mPhotoUri == null) {
            // Without a photo URI the image view is hidden through createAction, and the
            // subscription is registered with addSubscription.
            addSubscription(createAction(mPhotoImageView, ()-> mPhotoImageView.setVisibility(View.GONE)).subscribe());
        } else {
            loadPhoto();
        }

        // The cursor moves to the end of the text before focus is requested, and the soft keyboard
        // is then forced open.
        addSubscription(createAction(mEditText, ()-> {
            mEditText.setSelection(mEditText.getText().length());
            mEditText.requestFocus();

            InputMethodManager imm = (InputMethodManager) getBaseActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }).subscribe());
    }

    @Override
    public void onStop() {
        // Cancels any pending load that targets this fragment, so a late bitmap does not reach the
        // views after the fragment has stopped.
        Picasso.with(getActivity()).cancelRequest(this);
        super.onStop();
    }

    @Override
    public void onImageClick() {
        // The full-screen photo view receives a one-element array holding this post id, with 0 as
        // the starting index.
        PhotoDetailsFragment fragment = PhotoDetailsFragment.newInstance(new String[]{mPostId}, 0);
        startActivity(FullScreenActivity.intent(getBaseActivity(), fragment));
    }

    @Override public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    public void loadPhoto() {
        Picasso.with(getActivity())
            .load(mPhotoUri)
            .placeholder(R.drawable.ic_add_photo)
            .centerCrop()
            .resizeDimen(R.dimen.margin_large, R.dimen.margin_large)
            .into(this);
    }

    public void editMessage() {
        String text = mEditText.getText().toString();
        // The text is trimmed first, so a message of only spaces with no photo counts as empty and
        // only shows the toast.
        if (mPhotoUri == null && TextUtils.isEmpty(text.trim())) {
            Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // mCanSend is cleared before the edit is issued, so a second tap on send while the
        // fragment is closing submits nothing more.
        if (!mCanSend) {
            return;
        }

        mCanSend = false;

        // Mentions are read again from the current editor text, so a mention the user removed is
        // not sent.
        ArrayList<Mention> mentions = new ArrayList<>(MentionsHelper.findMentions(mEditText.getText()));

        Toast.makeText(getActivity(), getString(R.string.sending), Toast.LENGTH_SHORT).show();

        // The last argument tells the manager whether the post carries a photo.
        mLocalTimelineManager.edit(mPostId, mPostRev, text, mentions, mPhotoUri != null);

        closeFragment();
    }

    @Override
    public void refreshContent() {
        loadPhoto();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline_edit_post);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mPhotoImageView.setImageBitmap(bitmap);
    }

    /**
     * Empty: a failed load leaves the placeholder that onPrepareLoad already set.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mPhotoImageView.setImageDrawable(placeHolderDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item is handled here, and every other item falls through to the base
        // class.
        if(item.getItemId() == R.id.send_send_send) {
            editMessage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
