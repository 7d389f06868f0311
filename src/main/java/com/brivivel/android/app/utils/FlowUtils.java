/*
 * Decides which sign-in step the current profile still needs and defers an action until a profile
 * exists.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class FlowUtils {

    public enum LoginAction { Signup, VerifyEmail, None }

    private final ProfileReactiveDataset profileReactiveDataset;

    public FlowUtils(ProfileReactiveDataset profileReactiveDataset) {
        this.profileReactiveDataset = profileReactiveDataset;
    }

    /**
     * No profile means sign-up; a profile whose email is unverified needs verification; a verified
     * one needs nothing.
     */
    public LoginAction userProfileLoginAction() {
        Attendee profile = profileReactiveDataset.getProfile();
        if (profile == null) {
            return LoginAction.Signup;
        }
        return profile.emailVerified ? LoginAction.None : LoginAction.VerifyEmail;
    }

    /** Runs the action now when signed in; else opens sign-up and runs it once a profile is there. */
    public Subscription loginedAction(Action0 action, BaseAppActivity activity) {
        if (profileReactiveDataset.getProfile() != null) {
            action.call();
            return Subscriptions.empty();
        }
        // Sign-up is shown as its own SingleActivity wrapping the sign-up fragment built with
        // empty SignUpParams.
        activity.startActivity(SingleActivity.intent(activity,
                ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class), false));
        // Waits for the first non-null profile, runs the action once on the main thread and
        // completes. Until then the subscription stays live, so a caller that goes away first
        // should unsubscribe the returned Subscription or the action still runs later.
        return profileReactiveDataset.profileUpdates()
                .filter(profile -> profile != null)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> action.call());
    }
}
