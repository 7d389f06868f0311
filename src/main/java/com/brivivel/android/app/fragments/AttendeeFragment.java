/*
 * Shows one attendee's badge: it inflates the header layout, fetches the attendee named in its
 * arguments and fills name, position and avatar once the response arrives.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;

public class AttendeeFragment extends BaseFragment {

    public RpcApi rpcApi;

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_header, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold an AttendeeParams under ContentSwitcherCompat.ARG_PARAMS; any
        // other type fails this cast.
        AttendeeParams params = (AttendeeParams) getArguments().getSerializable(ContentSwitcherCompat.ARG_PARAMS);
        // Results are moved to the main thread because the callback touches views, and the
        // subscription is cleared in onDestroyView so a late reply cannot write into a destroyed
        // layout.
        addSubscription(rpcApi.attendee(params.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> {
                    ((TextView) view.findViewById(R.id.badge_name)).setText(attendee.name);
                    ((TextView) view.findViewById(R.id.badge_position)).setText(attendee.positionAndCompany());
                    // The avatar is sized 48dp converted to pixels, e.g. 96 px on a screen density
                    // of 2.
                    AvatarLoader.with(getActivity()).forItem(attendee).resize(Utils.dipToPixels(getActivity(), 48))
                            .into((ImageView) view.findViewById(R.id.badge_icon));
                }));
    }
}
