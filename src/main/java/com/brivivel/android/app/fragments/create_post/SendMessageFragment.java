/*
 * Composes a new timeline post with an optional photo and optional cross-posting to Twitter and
 * LinkedIn. Hub settings from AppSettingsProvider append the default hashtags once and decide
 * which social checkboxes are visible. Checking a box logs into that network through
 * SocialManagerUtils. The send menu item runs sendMessage: it checks connectivity and login,
 * gathers the mentions and checked networks, and calls createPost or createPhoto before closing.
 * The fragment is the Picasso target, and its load callbacks toggle the delete-image control,
 * whose click clears mPhotoUri and reloads.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class SendMessageFragment extends BasePostFragment {

    public LocalTimelineManager mLocalTimelineManager;
    public ObjectMapper mObjectMapper;
    public RpcApi rpcApi;
    public FlowUtils mFlowUtils;
    public AppSettingsProvider appSettingsProvider;

    /**
     * Set after the first hub settings emission that reaches the subscriber, so later emissions do
     * not append the hashtags again.
     */
    public boolean mHashTagsAdded = false;

    /**
     * Each network in this list becomes one entry in the cross-posting map built in sendMessage,
     * keyed by the enum name.
     */
    public static List<SocialNetwork> crossPosting = Arrays.asList(SocialNetwork.twitter, SocialNetwork.linkedin);

    public static SendMessageFragment newInstance(Uri photoUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SendMessageFragment.PARAM_PHOTO_URI", photoUri);

        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription stays open, so every hub settings update re-applies checkbox
        // visibility, while the hashtags are added only on the first update.
        addSubscription(
            appSettingsProvider
                .hubSettingsUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hubSettings -> {
                    // add hashtags once
                    if (!mHashTagsAdded) {
                        final List<String> hashtags = hubSettings.hashtags;
                        final StringBuilder sb = new StringBuilder();
                        // Empty tags are skipped. A tag that already starts with # gets a leading
                        // space, and any other tag gets " #". Example: ["#news", "team", ""]
                        // appends " #news #team".
                        for (String hash : hashtags) {
                            if (!TextUtils.isEmpty(hash)) {
                                sb.append(hash.startsWith("#") ? ' ' : " #").append(hash);
                            }
                        }
                        mEditText.append(sb.toString());
                        // The cursor goes back to the start, so the user types in front of the
                        // appended hashtags.
                        mEditText.setSelection(0);
                        mHashTagsAdded = true;
                    }
                    setSocialNetworksVisibility(hubSettings);

                }));

        loadPhoto();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested 200 ms after resume, on the main thread.
        addSubscription(Observable
                .timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> Utils.requestFocusAndKeyboard(mEditText)));
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    private void setSocialNetworksVisibility(HubSettings hubSettings) {
        // Index 0 is Twitter and index 1 is LinkedIn, matching the binding's list order. LinkedIn
        // is shown only when there is no photo.
        mSocialCheckboxes.get(0).setVisibility(hubSettings.twitterSharing ? View.VISIBLE : View.GONE);
        mSocialCheckboxes.get(1).setVisibility(hubSettings.linkedinSharing && mPhotoUri == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshContent() {
        // Subscribes again only to refresh checkbox visibility; the hashtag step is left out, so
        // the text is not touched.
        addSubscription(
                appSettingsProvider
                        .hubSettingsUpdates()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(hubSettings -> {
                          setSocialNetworksVisibility(hubSettings);
                        }));

        loadPhoto();
    }

    public void onDeleteImageClick() {
        // With the URI cleared, Picasso's load of null sets the placeholder through onPrepareLoad,
        // which hides the delete control. The visibility refresh can then show LinkedIn again,
        // because LinkedIn depends on mPhotoUri being null.
        mPhotoUri = null;
        refreshContent();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline_new_post);
    }

    public void loadPhoto() {
        Picasso.with(getActivity())
            .load(mPhotoUri)
            .placeholder(R.drawable.ic_add_photo)
            .centerCrop()
            .resizeDimen(R.dimen.margin_large, R.dimen.margin_large)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_send_send:
                sendMessage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending loads are cancelled before the views go away, so the callbacks do not touch
        // destroyed views.
        Picasso.with(getActivity()).cancelRequest(this);

        super.onDestroyView();
    }

    /**
     * Send message object to timeline
     */
    public void sendMessage() {
        // Without a network connection an alert is shown and nothing is sent.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                getString(R.string.alert),
                getString(R.string.no_internet_connection));
            return;
        }

        // The send body is handed, together with the activity, to mFlowUtils.loginedAction, and
        // the returned subscription is registered.
        addSubscription(mFlowUtils.loginedAction(() -> {
            Editable editable = mEditText.getText();
            String text = editable.toString();

            // Here the text is not trimmed, so a message of only spaces with no photo is still
            // sent.
            if (mPhotoUri == null && TextUtils.isEmpty(text)) {
                Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT).show();
                return;
            }

            // mCanSend is cleared before posting, so repeated taps while the fragment closes
            // create no second post.
            if (!mCanSend) {
                return;
            }

            mCanSend = false;

            List<Mention> mentions = MentionsHelper.findMentions(editable);
            ArrayList<Mention> mentionList = new ArrayList<>(mentions);

            List<com.androidsocialnetworks.lib.SocialNetwork> usedSocialNetworks = new ArrayList<>();
            // The position of each checked box is turned into a network by
            // getSocialNetworkByIndex, so the order of mSocialCheckboxes matters.
            for (int i = 0; i < mSocialCheckboxes.size(); i++) {
                if (mSocialCheckboxes.get(i).isChecked()) {
                    usedSocialNetworks.add(getSocialNetworkByIndex(i));
                }
            }

            // Each entry records whether that network's instance was among the checked ones.
            // Example: with only Twitter checked, the map holds twitter=true and linkedin=false.
            final Map<String, Boolean> crossPostingChecks = new HashMap<>();
            for (SocialNetwork sn : crossPosting) {
                final com.androidsocialnetworks.lib.SocialNetwork csn =
                    Utils.getSocialNetworkByBrivivelSn(socialNetworkManager, sn);
                crossPostingChecks.put(sn.name(), usedSocialNetworks.contains(csn));
            }

            // The presence of a photo URI decides between a text post and a photo post; both
            // receive the same mentions and network data.
            if (mPhotoUri == null) {
                mLocalTimelineManager.createPost(text, mentionList, usedSocialNetworks, crossPostingChecks);
            } else {
                mLocalTimelineManager.createPhoto(text, mPhotoUri, mentionList, usedSocialNetworks, crossPostingChecks);
            }

            closeFragment();

            // The options menu is rebuilt, and the keyboard is hidden using the editor's window
            // token.
            getBaseActivity().supportInvalidateOptionsMenu();

            InputMethodManager imm = (InputMethodManager) getBaseActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }, getBaseActivity()));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mPhotoImageView.setImageBitmap(bitmap);
        // The delete control appears after either a load or a failure and is hidden while loading,
        // so a photo that fails to load can still be removed.
        deleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        deleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mPhotoImageView.setImageDrawable(placeHolderDrawable);
        deleteImage.setVisibility(View.INVISIBLE);
    }

    public void socialButtonChanged(CheckBox checkBox, boolean isChecked) {
        // Only checking a box starts a login; unchecking does nothing here.
        if (isChecked) {
            final com.androidsocialnetworks.lib.SocialNetwork socialNetwork =
                    getSocialNetworkByIndex(mSocialCheckboxes.indexOf(checkBox));
            addSubscription(
                SocialManagerUtils.loginObservable(socialNetwork)
                    .subscribe((result) -> {
                        // After a successful login, LinkedIn also requests the profile. The check
                        // routine is then registered for either network.
                        if (socialNetwork instanceof LinkedInSocialNetwork) {
                            ((LinkedInSocialNetwork) socialNetwork).requestProfile();
                        }
                        registerSubscription(SocialManagerUtils.startSNcheckRoutine(
                            getActivity(), socialNetwork, mProfileReactiveDataset, rpcApi, mObjectMapper));
                    }, (e) -> {
                        // Unchecking the box fires this method again with false, which returns
                        // without further action, and the failure is shown and logged.
                        checkBox.setChecked(false);
                        Toast.makeText(getActivity(), R.string.can_not_connect_to_sn, Toast.LENGTH_SHORT).show();
                        Timber.d(e, "Can not connect to social network");
                    }));
        }
    }

    /**
     * Any other index returns null; for example, indexOf gives -1 for a checkbox that is not in
     * the list.
     */
    private com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByIndex(int index) {
        switch (index) {
            case 0:
                return socialNetworkManager.getTwitterSocialNetwork();
            case 1:
                return socialNetworkManager.getLinkedInSocialNetwork();
            default:
                return null;
        }
    }

}
