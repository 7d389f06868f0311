/*
 * Drives app start-up from SplashActivity under Robolectric against the hub server and checks
 * which screen follows: the main screen, the guide, a retry dialog, a Play services dialog, a
 * forced sign-up, or an access-code gate. Each test changes hub data, app meta-data or the stored
 * access state before it launches the splash. It then reads the next started activity through
 * startNext and what the hub received. Two tests must come back to the splash after a nested
 * screen, so they keep an ActivityController and pause and resume it around that screen.
 */
package com.brivivel.android.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.hub.Hub;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends HubTestBase {

    @Test
    public void socialAppOpensMainWithSnapshotTitleAndReportsOnlyOnFirstStart() throws Exception {
        SplashActivity splash = start(launchIntent());
        assertEquals("Brivivel Summit 2026", startNext().getTitle().toString());
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.loadingTextView.getVisibility());
        // Reports reach the hub asynchronously, so the test polls until one event and one device
        // call have arrived. The event's collection is the last path segment of the events URL the
        // hub matched.
        waitFor(() -> hub.received("events").size() == 1 && hub.received("devices").size() == 1);
        assertEquals("install", hub.received("events").get(0).get("collection").asText());
        // A second launch must report nothing new: the total stays at 1 + 1 = 2, so neither the
        // install event nor the device call repeats.
        start(launchIntent());
        startNext();
        assertEquals(2, hub.received("events").size() + hub.received("devices").size());
    }

    @Test
    public void nonSocialAppOpensGuide() throws Exception {
        // Turning off the social flag in the package's meta-data changes where start-up goes;
        // Robolectric returns this mutable info to the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("social", false);
        start(launchIntent());
        assertEquals(GuideActivity.class, startNext().getClass());
    }

    @Test
    public void missingSnapshotOrUnreachableHubAsksToRetryThenCancelFinishesAndRetryGoesOn() throws Exception {
        // With no snapshot, the hub answers GET /snapshot with 404, which must also lead to the
        // retry dialog.
        hub.data.remove("snapshot");
        SplashActivity splash = start(launchIntent());
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(splash::isFinishing);

        hub.stop();
        start(launchIntent());
        AlertDialog dialog = waitForDialog();
        // A stopped HttpServer can't be started again, so a new hub is bound to the same port
        // before retry. It rereads the data file, so the snapshot removed above is back and the
        // retry reaches MainActivity.
        hub = new Hub(hubPort());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class, startNext().getClass());
    }

    @Test
    public void recoverablePlayServicesErrorShowsDialogAndCancelGoesOn() throws Exception {
        // SERVICE_VERSION_UPDATE_REQUIRED is a recoverable status, so a dialog shows instead of
        // start-up stopping.
        GoogleApiAvailability.getInstance().status = GoogleApiAvailability.SERVICE_VERSION_UPDATE_REQUIRED;
        try {
            start(launchIntent());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Google Play services is out of date", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
            dialog.cancel();
            assertEquals(MainActivity.class, startNext().getClass());
        } finally {
            // getInstance gives a shared object, so the status is restored in finally even when an
            // assertion fails.
            GoogleApiAvailability.getInstance().status = GoogleApiAvailability.SUCCESS;
        }
    }

    @Test
    public void forcedLoginClearsStateAndSignsUpThenUnverifiedEmailKeepsState() throws Exception {
        ((ObjectNode) hub.data.get("settings")).put("forceLogin", true);
        component().accessStore.setState(new AccessSettings.State(true, "old-hash"));
        // Kept as a controller so the splash can be paused while sign-up is in front and resumed
        // after it, in lifecycle order.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        SingleActivity single = startNext();
        splash.pause();
        // The forced login wipes the stored hash before sign-up.
        assertNull(component().accessStore.getState().accessHash());
        // Only a name, with the email still empty, must be refused with the field_required toast.
        submit(single, R.id.name_edit_text, "Cy Doe");
        assertEquals(app.getString(R.string.field_required), toast());
        submit(single, R.id.email_edit_text, "cy@example.com");
        waitFor(single::isFinishing);
        // The hub adds each sign-up with id "a" + (size + 1), so a count of three means exactly
        // one attendee was added.
        assertEquals(3, hub.data.get("attendees").size());
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());

        // An unverified email also sends start-up to sign-up, but unlike the forced login it keeps
        // the stored hash.
        component().profileReactiveDataset.getProfile().emailVerified = false;
        component().accessStore.setState(new AccessSettings.State(true, "kept"));
        start(launchIntent());
        assertEquals(SingleActivity.class, startNext().getClass());
        assertEquals("kept", component().accessStore.getState().accessHash());
    }

    @Test
    public void accessCodeGateChecksCodeAndStoredHashPassesUnlessAccessDenied() throws Exception {
        ((ObjectNode) hub.data.get("settings")).put("accessCode", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        AccessCodeActivity gate = startNext();
        splash.pause();
        // The hub answers a wrong code with 403 and no hash, which shows as the wrong_access_code
        // toast.
        submit(gate, R.id.code_edit_text, "WRONG");
        waitFor(() -> app.getString(R.string.wrong_access_code).equals(toast()));
        // The right code gets back the hex of its String.hashCode as the hash.
        submit(gate, R.id.code_edit_text, "BRV-2026");
        waitFor(gate::isFinishing);
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());
        // With a hash stored, the next launch skips the gate.
        start(launchIntent());
        assertEquals(MainActivity.class, startNext().getClass());

        // A state whose first value is false brings the gate back even though a hash is stored.
        component().accessStore.setState(new AccessSettings.State(false, "hash"));
        start(launchIntent());
        assertEquals(AccessCodeActivity.class, startNext().getClass());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExitsFromSplashToTheFinishingLauncherOrLaterToMain() throws Exception {
        SingleActivity single = openSingle(true);
        single.onBackPressed();
        single.onBackPressed();
        Intent exit = next();
        assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
        // Delivering the exit intent to a new splash through onNewIntent must make it finish.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().newIntent(exit).get().isFinishing());

        single = openSingle(false);
        single.onBackPressed();
        // The first press only warns with a toast and starts nothing.
        waitFor(() -> app.getString(R.string.press_again_to_exit).equals(toast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        single.onBackPressed();
        exit = next();
        // The class and the "exit" action are compared as one string, so a failure shows both
        // parts.
        assertEquals(MainActivity.class.getName() + " exit", exit.getComponent().getClassName() + " " + exit.getAction());
    }

    /**
     * Hosts the sign-up fragment in SingleActivity, and the extra true argument marks it as opened
     * from the splash. Started activities are then cleared, so next() sees only what the back
     * presses start.
     */
    private SingleActivity openSingle(boolean fromSplash) throws Exception {
        BaseFragment signup = ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class);
        String id = app.getString(R.string.builder_app_id);
        SingleActivity single = start(fromSplash ? SingleActivity.intent(app, id, null, signup, true) : SingleActivity.intent(app, id, null, signup));
        shadowOf(app).clearNextStartedActivities();
        return single;
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        // Clears the last recorded dialog, so the wait can't succeed on a dialog left over from an
        // earlier step.
        ShadowDialog.reset();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
