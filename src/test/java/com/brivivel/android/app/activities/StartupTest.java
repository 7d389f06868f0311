package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivivel.android.app.HubTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends HubTestBase {

    @Test
    public void socialAppOpensMainWithSnapshotTitleAndReportsOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        MainActivity main = startNext();
        assertEquals("Brivivel Summit 2026", main.getTitle().toString());
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.loadingTextView.getVisibility());
        waitFor(() -> hub.received("events").size() == 1 && hub.received("devices").size() == 1);
        assertEquals("install", hub.received("events").get(0).get("collection").asText());
    }
}
