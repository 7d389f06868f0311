/*
 * Holds the hub's snapshot configuration, which so far carries only a title, inside an immutable
 * State that AppConfigsProvider keeps in its store.
 */
package com.brivivel.android.app.data.reductor;

public class AppConfigs {

    public static class AppConfig {
        public String title;
    }

    public static class State {
        private final AppConfig appConfig;

        public State(AppConfig appConfig) {
            this.appConfig = appConfig;
        }

        /** Null when the hub had no snapshot. */
        public AppConfig appConfig() {
            return appConfig;
        }
    }
}
