package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivivel.android.app.HubTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends HubTestBase {

    @Test
    public void socialAppOpensMainWithSnapshotTitleAndReportsOnlyOnFirstStart() throws Exception {
        SplashActivity splash = start(launchIntent());
        MainActivity main = startNext();
        assertEquals("Brivivel Summit 2026", main.getTitle().toString());
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.loadingTextView.getVisibility());
        waitFor(() -> hub.received("events").size() == 1 && hub.received("devices").size() == 1);
        assertEquals("install", hub.received("events").get(0).get("collection").asText());

        start(launchIntent());
        startNext();
        assertEquals(1, hub.received("events").size());
        assertEquals(1, hub.received("devices").size());
    }

    @Test
    public void nonSocialAppOpensGuide() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("social", false);
        start(launchIntent());
        GuideActivity guide = startNext();
        assertEquals("Brivivel Summit 2026", guide.getTitle().toString());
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
            assertEquals("Google Play services is out of date", 
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            dialog.cancel();
            assertEquals(MainActivity.class, startNext().getClass());
        } finally {
            GoogleApiAvailability.getInstance().status = GoogleApiAvailability.SUCCESS;
        }
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        ShadowDialog.reset();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
