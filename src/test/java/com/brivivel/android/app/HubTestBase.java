/*
 * Base for Robolectric tests that run the app against a local Hub started on the port of the app's
 * hub_url. It offers helpers to wait on the main looper, follow activities the app starts, fill
 * and submit forms, read toasts, simulate going offline and sign in a profile directly. Each test
 * gets a fresh Hub, and afterwards Picasso's singleton is reset so the next test's application
 * builds its own.
 */
package com.brivivel.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.hub.Hub;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class HubTestBase {

    protected BaseBrivivelApplication app;
    protected Hub hub;

    @Before
    public void startHub() throws Exception {
        app = (BaseBrivivelApplication) RuntimeEnvironment.getApplication();
        hub = new Hub(hubPort());
    }

    public int hubPort() {
        // The Hub must listen where the app connects, so its port comes from hub_url; a URL
        // without an explicit port gives -1.
        return Uri.parse(app.getString(R.string.hub_url)).getPort();
    }

    @After
    public void stopHub() throws Exception {
        hub.stop();
        // Picasso's singleton would outlive this test's application
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper, while the app's background work goes on in real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds; each round advances the main looper 50 ms to run posted work,
        // then sleeps 10 ms of real time so io threads and the Hub can progress.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Starts the next activity that the app starts, as Android would. */
    public <T extends Activity> T startNext() throws Exception {
        return start(next());
    }

    public String nextFragment() throws InterruptedException {
        return next().getStringExtra(ModalActivity.ARG_FRAGMENT_CLASS);
    }

    public Intent next() throws InterruptedException {
        // Peeks first so the intent is taken only once one exists; getNextStartedActivity then
        // removes it from the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    public <T extends Activity> T start(Intent intent) throws Exception {
        // Loads the activity class named by the intent's component and takes it through
        // Robolectric's setup lifecycle.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    public Intent launchIntent() {
        // The manifest's launcher activity, as the home screen would start it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public Intent intent(Class<? extends BaseAppActivity> activity) {
        Intent intent = new Intent(app, activity);
        // Uses the same builder_app_id and null second value as component().
        BaseAppActivity.putArgs(intent, app.getString(R.string.builder_app_id), null);
        return intent;
    }

    public AppStageComponent component() {
        return app.getOrCreateAppStageComponent(app.getString(R.string.builder_app_id), null);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void submit(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
        // Sets the field's text, then taps the screen's submit_button; the screen must contain
        // both views.
        screen.findViewById(R.id.submit_button).performClick();
    }

    public String toast() {
        // Text of the most recent toast shown during this test.
        return ShadowToast.getTextOfLatestToast();
    }

    public void goOffline() {
        // With no active network, Utils.isNetworkAvailable reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public void signIn(String id) {
        // Skips the real sign-in: a profile with a verified email makes FlowUtils ask for no
        // further step.
        Attendee profile = new Attendee();
        profile.id = id;
        profile.emailVerified = true;
        component().profileReactiveDataset.setProfile(profile);
    }
}
