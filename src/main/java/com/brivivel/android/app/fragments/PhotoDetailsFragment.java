/*
 * Displays one photo: its root view is a bare ImageView, and the photo is found by an id picked
 * from an array and an index in the arguments, fetched as an entry and loaded by Picasso from its
 * URL.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

public class PhotoDetailsFragment extends BaseFragment {

    public static final String ARG_IDS = "PhotoDetailsFragment.ARG_IDS";
    public static final String ARG_INDEX = "PhotoDetailsFragment.ARG_INDEX";

    public RpcApi rpcApi;

    /**
     * Both values are read back in onViewCreated, so the index must lie within the array.
     */
    public static PhotoDetailsFragment newInstance(String[] ids, int index) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_IDS, ids);
        args.putInt(ARG_INDEX, index);
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ImageView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For ids {"a", "b", "c"} and index 1 this picks "b"; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String id = getArguments().getStringArray(ARG_IDS)[getArguments().getInt(ARG_INDEX)];
        // The entry is cast to the photo type, so the id must name a photo, and the root view
        // itself is the target ImageView.
        addSubscription(rpcApi.entry(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> Picasso.with(getActivity())
                        .load(((TimeLinePhotoContentEntry) entry).attrs.url)
                        .into((ImageView) view)));
    }
}
