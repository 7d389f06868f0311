/*
 * Shows a single post or photo entry by reusing the timeline's header view holders: it builds an
 * empty vertical layout, fetches the entry by id and lets the chosen holder build and bind its
 * views into that layout. Which holder is used depends on the photo flag given to newInstance.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.adapters.timeline.AttachedPhotoViewHolder;
import com.brivivel.android.app.adapters.timeline.AttachedPostViewHolder;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimeLineHeaderViewHolder;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarLoader;

import rx.android.schedulers.AndroidSchedulers;

public class PostDetailsFragment extends BaseFragment implements BaseSocialContentAdapter.SocialAdapterContainer {

    public static final String ARG_ID = "PostDetailsFragment.ARG_ID";
    public static final String ARG_IS_PHOTO = "PostDetailsFragment.ARG_IS_PHOTO";

    public RpcApi rpcApi;
    public LocalTimelineManager localTimelineManager;
    public ProfileReactiveDataset profileReactiveDataset;

    /** fromNotification: this app opens no details from notifications. */
    public static PostDetailsFragment newInstance(String id, boolean isPhoto, boolean fromNotification) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putBoolean(ARG_IS_PHOTO, isPhoto);
        PostDetailsFragment fragment = new PostDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is handed to the holder both as its item view and as its parent group, so
        // the holder's content ends up here.
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment acts as the adapter's container, and the adapter is built once per view and
        // captured by the response callback.
        BaseSocialContentAdapter adapter = new BaseSocialContentAdapter(this, localTimelineManager, profileReactiveDataset);
        // The request is cleared with the view in onDestroyView, so the callback does not run
        // after the layout is gone.
        addSubscription(rpcApi.entry(getArguments().getString(ARG_ID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> {
                    AvatarLoader.Cache cache = BaseBrivivelApplication.getApp(getActivity()).avatarCache;
                    // A true ARG_IS_PHOTO picks AttachedPhotoViewHolder and false picks
                    // AttachedPostViewHolder; the holder is made only after the entry arrives, on
                    // the main thread.
                    TimeLineHeaderViewHolder holder = getArguments().getBoolean(ARG_IS_PHOTO)
                            ? new AttachedPhotoViewHolder(adapter, cache, view, (ViewGroup) view)
                            : new AttachedPostViewHolder(adapter, cache, view, (ViewGroup) view);
                    holder.bindView(entry, getActivity());
                }));
    }
}
