/*
 * Resets per-user state on logout, reaching the profile, access settings and pending local
 * timeline content through the stage component.
 */
package com.brivivel.android.app.utils.helpers;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;

public class LogoutHelper {

    private AppStageComponent component;

    public static LogoutHelper create(BaseBrivivelApplication app, AppStageComponent component) {
        LogoutHelper helper = new LogoutHelper();
        helper.component = component;
        return helper;
    }

    public void clearAppState() {
        component.profileReactiveDataset.setProfile(null);
        component.accessStore.setState(new AccessSettings.State(true, null));
        // Drops unsent posts and pending edits so they don't appear for whoever signs in next.
        component.localTimelineManager.clear();
    }
}
