/*
 * Common base for the app's screens. Each screen reads appId and eventId from its launch intent,
 * gets the shared component for that pair from the application and injects itself before the
 * framework's onCreate. Intents must carry both ids through putArgs; a missing extra is null and
 * ends up in the lookup key as "null".
 */
package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.utils.AppMetadataHelper;

public abstract class BaseAppActivity extends AppCompatActivity {

    public static final String ARG_APP_ID = "BaseAppActivity.ARG_APP_ID";
    public static final String ARG_EVENT_ID = "BaseAppActivity.ARG_EVENT_ID";

    public String appId;
    public String eventId;
    public AppMetadataHelper mAppMetadataHelper;

    public static void putArgs(Intent intent, String appId, String eventId) {
        intent.putExtra(ARG_APP_ID, appId).putExtra(ARG_EVENT_ID, eventId);
    }

    /**
     * Each subclass calls the component's inject overload for its own class; the base overload
     * sets only the metadata helper.
     */
    public abstract void inject(AppStageComponent appStageComponent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appId = getIntent().getStringExtra(ARG_APP_ID);
        eventId = getIntent().getStringExtra(ARG_EVENT_ID);
        // Before super, so fragments restored there find the ids and an injected host.
        inject(BaseBrivivelApplication.getApp(this).getOrCreateAppStageComponent(appId, eventId));
        super.onCreate(savedInstanceState);
    }

    public void setupTitle(BaseFragment fragment) {
        setTitle(fragment.getTitle(this));
    }

    public void switchContent(BaseFragment fragment) {
        // Each call opens a new ModalActivity with the action bar shown and the same ids.
        startActivity(ModalActivity.intent(this, appId, eventId, fragment, true));
    }

    public ContentSwitcherCompat contentSwitcher() {
        // Builds a new switcher on every call; none is kept.
        return new ContentSwitcherCompat(this);
    }
}
