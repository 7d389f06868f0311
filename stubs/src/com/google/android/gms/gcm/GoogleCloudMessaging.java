// Stand-in for GCM (not served): registration gives this device's push token, made once and kept in
// the app's preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String senderId) {
        String key = "gcm_token_" + senderId;
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (token == null) {
            token = senderId + ":" + UUID.randomUUID();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, token).apply();
        }
        return token;
    }
}
