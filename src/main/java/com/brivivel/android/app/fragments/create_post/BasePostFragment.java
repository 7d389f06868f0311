/*
 * Base screen for writing a post: it inflates the post layout, binds its views, shows how many
 * characters are left as the text changes, lets the user pick an image and tells the subclass to
 * refresh when one is chosen. Subclasses supply refreshContent, MAX_SYMBOLS_COUNT starts at 0
 * until set, and colorsCursor must be injected before the view is created.
 */
package com.brivivel.android.app.fragments.create_post;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.widget.BrivivelEditText;
import com.squareup.picasso.Target;
import com.yheriatovych.reductor.Cursor;

import java.util.List;

import rx.Emitter;
import rx.Observable;

public abstract class BasePostFragment extends BaseFragment implements Target {

    public static final int PICK_PHOTO_REQUEST = 1;

    public ImageView mPhotoImageView;
    public BrivivelEditText mEditText;
    public TextView mCharLeftTextView;
    public View deleteImage;
    public CheckBox linkedinCheckbox;
    public List<CheckBox> mSocialCheckboxes;
    public int MAX_SYMBOLS_COUNT;

    public Uri mPhotoUri;
    public boolean mCanSend = true;

    public SocialNetworkManager socialNetworkManager;
    public ProfileReactiveDataset mProfileReactiveDataset;
    public Cursor<AppearanceSettings.Colors> colorsCursor;

    private Unbinder unbinder;

    public abstract void refreshContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist; the photo URI they carry may be absent, leaving mPhotoUri
        // null.
        mPhotoUri = getArguments().getParcelable("SendMessageFragment.PARAM_PHOTO_URI");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the counter lines below use the views, and the unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        mCharLeftTextView.setTextColor(colorsCursor.getState().accent);
        mCharLeftTextView.setText(String.valueOf(MAX_SYMBOLS_COUNT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the limit minus the current length, e.g. a limit of 140 with
                // 12 characters typed shows 128; longer text gives a negative number.
                mCharLeftTextView.setText(String.valueOf(MAX_SYMBOLS_COUNT - s.length()));
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.send, menu);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the base class clears the view subscriptions.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void onImageClick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the photo request is handled; a cancelled pick keeps the
        // earlier URI.
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            mPhotoUri = data.getData();
            refreshContent();
        }
    }

    /** Runs the action once the view is laid out; unsubscribing first cancels it. */
    public Observable<Void> createAction(View view, Runnable action) {
        // The observable emits no items and just completes after the action, and each subscription
        // posts its own runnable to the view's queue.
        return Observable.create(emitter -> {
            Runnable run = () -> {
                action.run();
                emitter.onCompleted();
            };
            view.post(run);
            // The cancellation removes exactly this runnable, so other posts on the view stay
            // queued.
            emitter.setCancellation(() -> view.removeCallbacks(run));
        }, Emitter.BackpressureMode.NONE);
    }
}
