package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;

import com.brivivel.android.app.dagger.components.AppStageComponent;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class BaseBrivivelApplication extends Application {

    private final Map<String, AppStageComponent> stageComponents = new HashMap<>();

    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * One component per app stage (app and event), created on first use and kept.
     */
    public AppStageComponent getOrCreateAppStageComponent(String appId, String eventId) {
        final String key = appId + "/" + eventId;
        AppStageComponent component = stageComponents.get(key);
        if (component == null) {
            component = new AppStageComponent(this, appId, eventId);
            stageComponents.put(key, component);
        }
        return component;
    }
}
