/*
 * Keeps the user's attendee profile in a store backed by JSON in SharedPreferences: the
 * constructor loads it, setProfile saves and then publishes it, and profileUpdates streams it.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yheriatovych.reductor.Store;

import java.io.IOException;
import java.io.UncheckedIOException;

import rx.Observable;

public class ProfileReactiveDataset {

    private static final String KEY = "profile";

    private final SharedPreferences prefs;
    private final ObjectMapper objectMapper;
    private final Store<Attendee> store;

    public ProfileReactiveDataset(SharedPreferences prefs, ObjectMapper objectMapper) {
        this.prefs = prefs;
        this.objectMapper = objectMapper;
        try {
            String json = prefs.getString(KEY, null);
            // A missing key gives a null profile; stored JSON that cannot be parsed makes the
            // constructor throw.
            store = new Store<>(json == null ? null : objectMapper.readValue(json, Attendee.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Attendee getProfile() {
        return store.getState();
    }

    public void setProfile(Attendee profile) {
        try {
            // Prefs are written before the store is updated; a null profile removes the key, since
            // putString with null acts like remove.
            prefs.edit().putString(KEY, profile == null ? null : objectMapper.writeValueAsString(profile)).apply();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.setState(profile);
    }

    public Observable<Attendee> profileUpdates() {
        return RxUtils.asObservable(store);
    }
}
