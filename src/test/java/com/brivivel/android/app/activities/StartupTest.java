package com.brivivel.android.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class StartupTest extends HubTestBase {

    @Test
    public void socialAppOpensMainWithSnapshotTitleAndReportsOnlyOnFirstStart() throws Exception {
        SplashActivity splash = start(launchIntent());
        assertEquals("Brivivel Summit 2026", startNext().getTitle().toString());
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.loadingTextView.getVisibility());
        waitFor(() -> hub.received("events").size() == 1 && hub.received("devices").size() == 1);
        assertEquals("install", hub.received("events").get(0).get("collection").asText());

        start(launchIntent());
        startNext();
        assertEquals(2, hub.received("events").size() + hub.received("devices").size());
    }

    @Test
    public void nonSocialAppOpensGuide() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("social", false);
        start(launchIntent());
        assertEquals(GuideActivity.class, startNext().getClass());
    }

    @Test
    public void missingSnapshotAsksToRetryAndRetryLoadsIt() throws Exception {
        final JsonNode snapshot = hub.data.remove("snapshot");
        start(launchIntent());
        AlertDialog dialog = waitForDialog();
        hub.data.set("snapshot", snapshot);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class, startNext().getClass());

        hub.data.remove("snapshot");
        SplashActivity splash = start(launchIntent());
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(splash::isFinishing);
    }

    @Test
    public void unreachableHubAsksToRetryAfterTimeout() throws Exception {
        hub.stop();
        start(launchIntent());
        assertTrue(waitForDialog().isShowing());
    }

    @Test
    public void recoverablePlayServicesErrorShowsDialogAndCancelGoesOn() throws Exception {
        GoogleApiAvailability.getInstance().status = GoogleApiAvailability.SERVICE_VERSION_UPDATE_REQUIRED;
        try {
            start(launchIntent());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Google Play services is out of date", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
            dialog.cancel();
            assertEquals(MainActivity.class, startNext().getClass());
        } finally {
            GoogleApiAvailability.getInstance().status = GoogleApiAvailability.SUCCESS;
        }
    }

    @Test
    public void forcedLoginClearsStateSignsUpAndGoesOnToMain() throws Exception {
        ((ObjectNode) hub.data.get("settings")).put("forceLogin", true);
        component().accessStore.setState(new AccessSettings.State(true, "old-hash"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        SingleActivity single = startNext();
        splash.pause();
        assertNull(component().accessStore.getState().accessHash());
        ((TextView) single.findViewById(R.id.name_edit_text)).setText("Cy Doe");
        single.findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(R.string.field_required), ShadowToast.getTextOfLatestToast());
        assertEquals(2, hub.data.get("attendees").size());

        ((TextView) single.findViewById(R.id.email_edit_text)).setText("cy@example.com");
        single.findViewById(R.id.submit_button).performClick();
        waitFor(single::isFinishing);
        assertEquals("Cy Doe", component().profileReactiveDataset.getProfile().name);
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());
    }

    @Test
    public void accessCodeGateChecksCodeAndStoredHashPassesUnlessAccessDenied() throws Exception {
        ((ObjectNode) hub.data.get("settings")).put("accessCode", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        AccessCodeActivity gate = startNext();
        splash.pause();
        ((TextView) gate.findViewById(R.id.code_edit_text)).setText("WRONG");
        gate.findViewById(R.id.submit_button).performClick();
        waitFor(() -> app.getString(R.string.wrong_access_code).equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) gate.findViewById(R.id.code_edit_text)).setText("BRV-2026");
        gate.findViewById(R.id.submit_button).performClick();
        waitFor(gate::isFinishing);
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());
        start(launchIntent());
        assertEquals(MainActivity.class, startNext().getClass());
    }


    @Test
    public void secondBackPressWithinTwoSecondsExitsToMain() throws Exception {
        SingleActivity single = openSingle(false);
        single.onBackPressed();
        waitFor(() -> app.getString(R.string.press_again_to_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        single.onBackPressed();
        Intent exit = next();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("exit", exit.getAction());
    }

    @Test
    public void exitFromSplashGoesToLauncherWhichFinishes() throws Exception {
        SingleActivity single = openSingle(true);
        single.onBackPressed();
        single.onBackPressed();
        Intent exit = next();
        assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().newIntent(exit).get().isFinishing());
    }

    @Test
    public void loginActionFollowsProfileAndLoginedActionWaitsForSignUp() throws Exception {
        FlowUtils flowUtils = component().flowUtils;
        assertEquals(FlowUtils.LoginAction.Signup, flowUtils.userProfileLoginAction());
        component().profileReactiveDataset.setProfile(new Attendee());
        assertEquals(FlowUtils.LoginAction.VerifyEmail, flowUtils.userProfileLoginAction());
        signIn("a1");
        assertEquals(FlowUtils.LoginAction.None, flowUtils.userProfileLoginAction());

        component().profileReactiveDataset.setProfile(null);
        AtomicInteger runs = new AtomicInteger();
        flowUtils.loginedAction(runs::incrementAndGet, start(intent(GuideActivity.class)));
        assertEquals(SignupFragment.class.getName(), nextFragment());
        assertEquals(0, runs.get());
        signIn("a1");
        waitFor(() -> runs.get() == 1);
    }

    private SingleActivity openSingle(boolean fromSplash) throws Exception {
        SingleActivity single = start(SingleActivity.intent(app, app.getString(R.string.builder_app_id), null,
                ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class), fromSplash));
        shadowOf(app).clearNextStartedActivities();
        return single;
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        ShadowDialog.reset();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
