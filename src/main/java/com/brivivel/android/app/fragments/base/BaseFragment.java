/*
 * Base for the app's fragments: on attach it asks the application for the component matching the
 * host activity's app and event ids and lets the subclass inject itself, and it keeps two
 * subscription groups that are cleared at the end of the view and of the fragment.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** Injected when attached; added subscriptions end with the view, registered ones with the fragment. */
public abstract class BaseFragment extends Fragment {

    private final CompositeSubscription viewSubscriptions = new CompositeSubscription();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public abstract void injectMembers(AppStageComponent appComponent);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAppActivity; attaching to any other activity fails this cast.
        BaseAppActivity activity = (BaseAppActivity) context;
        injectMembers(BaseBrivivelApplication.getApp(context)
                .getOrCreateAppStageComponent(activity.appId, activity.eventId));
    }

    public BaseAppActivity getBaseActivity() {
        return (BaseAppActivity) getActivity();
    }

    public void addSubscription(Subscription subscription) {
        viewSubscriptions.add(subscription);
    }

    public void registerSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    public void closeFragment() {
        // Closing finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes every added subscription but leaves the group usable, so a
        // recreated view can add new ones.
        viewSubscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }
}
