/*
 * Wraps the hub settings returned by the server in an immutable State, which AppSettingsProvider
 * replaces once the settings arrive.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.model.requestademo.HubSettings;

public class AppSettings {

    public static class State {
        private final HubSettings settings;

        public State(HubSettings settings) {
            this.settings = settings;
        }

        /** Null until loaded. */
        public HubSettings settings() {
            return settings;
        }
    }
}
