package com.brivivel.android.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.attendee.Attendee;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

public class FlowUtilsTest extends HubTestBase {

    @Test
    public void loginActionFollowsProfileAndEmailVerification() {
        AppStageComponent component = component();
        assertEquals(FlowUtils.LoginAction.Signup, component.flowUtils.userProfileLoginAction());
        Attendee profile = new Attendee();
        component.profileReactiveDataset.setProfile(profile);
        assertEquals(FlowUtils.LoginAction.VerifyEmail, component.flowUtils.userProfileLoginAction());
        profile.emailVerified = true;
        component.profileReactiveDataset.setProfile(profile);
        assertEquals(FlowUtils.LoginAction.None, component.flowUtils.userProfileLoginAction());
    }

    @Test
    public void loginedActionWaitsForSignUpWhenNobodyIsSignedIn() throws Exception {
        AppStageComponent component = component();
        Intent intent = new Intent(app, GuideActivity.class);
        BaseAppActivity.putArgs(intent, app.getString(R.string.builder_app_id), null);
        GuideActivity host = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        AtomicInteger runs = new AtomicInteger();

        component.flowUtils.loginedAction(runs::incrementAndGet, host);
        Intent signup = shadowOf(app).getNextStartedActivity();
        assertEquals(SignupFragment.class.getName(), signup.getStringExtra(ModalActivity.ARG_FRAGMENT_CLASS));
        assertEquals(0, runs.get());
        component.profileReactiveDataset.setProfile(new Attendee());
        waitFor(() -> runs.get() == 1);

        component.flowUtils.loginedAction(runs::incrementAndGet, host);
        assertEquals(2, runs.get());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

}
