package com.brivivel.android.app.utils.helpers;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;

public class LogoutHelper {

    private final AppStageComponent component;

    private LogoutHelper(AppStageComponent component) {
        this.component = component;
    }

    public static LogoutHelper create(BaseBrivivelApplication app, AppStageComponent component) {
        return new LogoutHelper(component);
    }

    public void clearAppState() {
        component.profileReactiveDataset.setProfile(null);
        component.accessStore.setState(new AccessSettings.State(true, null));
        component.localTimelineManager.clear();
    }
}
