package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SingleActivityTest extends HubTestBase {

    @Test
    public void secondBackPressWithinTwoSecondsExitsToMain() throws Exception {
        SingleActivity single = open(false);
        single.onBackPressed();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        single.onBackPressed();
        Intent exit = waitForStarted();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("exit", exit.getAction());
    }

    @Test
    public void exitFromSplashGoesToLauncherWhichFinishes() throws Exception {
        SingleActivity single = open(true);
        single.onBackPressed();
        single.onBackPressed();
        Intent exit = waitForStarted();
        assertEquals(SplashActivity.class.getName(), exit.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().newIntent(exit).get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backPressAfterWindowClosesOnlyWarnsAgain() throws Exception {
        SingleActivity single = open(false);
        single.onBackPressed();
        waitFor(() -> single.mExit);
        waitFor(() -> !single.mExit);
        single.onBackPressed();
        waitFor(() -> single.mExit);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    private SingleActivity open(boolean fromSplash) throws Exception {
        SingleActivity single = start(SingleActivity.intent(app, app.getString(R.string.builder_app_id), null,
                ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class), fromSplash));
        shadowOf(app).clearNextStartedActivities();
        return single;
    }

    private Intent waitForStarted() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
