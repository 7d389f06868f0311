/*
 * Keeps whether access is granted and the access hash in a Reductor store whose states are written
 * back to SharedPreferences, so the values survive restarts.
 */
package com.brivivel.android.app.data.reductor.meta;

import android.content.SharedPreferences;

import com.yheriatovych.reductor.Store;

public class AccessSettings {

    public static class State {
        private final boolean access;
        private final String accessHash;

        public State(boolean access, String accessHash) {
            this.access = access;
            this.accessHash = accessHash;
        }

        public boolean access() {
            return access;
        }

        public String accessHash() {
            return accessHash;
        }
    }

    public static Store<State> createStore(SharedPreferences prefs) {
        // On first run the store starts with access true and a null hash, because those are the
        // defaults used when the keys are absent.
        Store<State> store = new Store<>(new State(prefs.getBoolean("access", true), prefs.getString("accessHash", null)));
        // Every state the store publishes overwrites both keys; apply writes asynchronously, and a
        // null hash removes that key.
        store.subscribe(state -> prefs.edit()
                .putBoolean("access", state.access())
                .putString("accessHash", state.accessHash())
                .apply());
        return store;
    }
}
