package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.profile.SignupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up and the access-code gate, each reached from the splash.
 */
public class SignInFlowTest extends HubTestBase {

    @Test
    public void forcedLoginClearsStateSignsUpAndGoesOnToMain() throws Exception {
        setHubSetting("forceLogin", true);
        component().accessStore.setState(new AccessSettings.State(true, "old-hash"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        SingleActivity single = startNext();
        splash.pause();
        assertNull(component().accessStore.getState().accessHash());
        SignupFragment signup = (SignupFragment) single.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fill(signup.getView().findViewById(R.id.name_edit_text), "Cy Doe");
        signup.getView().findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(R.string.field_required), ShadowToast.getTextOfLatestToast());
        assertEquals(2, hub.data.get("attendees").size());

        fill(signup.getView().findViewById(R.id.email_edit_text), "cy@example.com");
        signup.getView().findViewById(R.id.submit_button).performClick();
        waitFor(single::isFinishing);
        assertEquals("Cy Doe", component().profileReactiveDataset.getProfile().name);
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());
    }

    @Test
    public void accessCodeGateChecksCodeStoresHashAndIsPassedNextTime() throws Exception {
        setHubSetting("accessCode", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        AccessCodeActivity gate = startNext();
        splash.pause();

        fill(gate.findViewById(R.id.code_edit_text), "WRONG");
        gate.findViewById(R.id.submit_button).performClick();
        waitFor(() -> app.getString(R.string.wrong_access_code).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!gate.isFinishing());

        fill(gate.findViewById(R.id.code_edit_text), "BRV-2026");
        gate.findViewById(R.id.submit_button).performClick();
        waitFor(gate::isFinishing);
        splash.resume();
        assertEquals(MainActivity.class, startNext().getClass());

        start(launchIntent());
        assertEquals(MainActivity.class, startNext().getClass());
    }

    @Test
    public void deniedAccessOpensGateEvenWithStoredHash() throws Exception {
        component().accessStore.setState(new AccessSettings.State(false, "hash"));
        start(launchIntent());
        assertEquals(AccessCodeActivity.class, startNext().getClass());
    }


    private static void fill(EditText editText, String text) {
        editText.setText(text);
    }
}
