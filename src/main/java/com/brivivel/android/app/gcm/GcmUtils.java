/*
 * Helpers for push setup: one fetches a push token and sends it to the server, the other checks
 * Google Play services and turns a failure into a GcmError with a message and, when possible, a
 * recovery intent.
 */
package com.brivivel.android.app.gcm;

import android.app.Activity;
import android.app.PendingIntent;

import com.brivivel.android.app.R;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Collections;

import timber.log.Timber;

public class GcmUtils {

    public static class GcmError {
        public final String errorMessage;
        /** Null when the user can't fix the error. */
        public final PendingIntent recoverPendingIntent;
        public final String recoverActionString;

        public GcmError(String errorMessage, PendingIntent recoverPendingIntent, String recoverActionString) {
            this.errorMessage = errorMessage;
            this.recoverPendingIntent = recoverPendingIntent;
            this.recoverActionString = recoverActionString;
        }
    }

    public static void attemptToRegisterGCM(Activity activity, RpcApi rpcApi) {
        // Registration runs on the calling thread and finishes before the token request is made.
        String token = GoogleCloudMessaging.getInstance(activity).register(activity.getString(R.string.gcm_sender_id));
        // The outcome is only logged; a failed registration is not retried here.
        rpcApi.registerPush(Collections.singletonMap("token", token))
                .subscribe(response -> Timber.d("Push token registered"), e -> Timber.w(e, "Push token not registered"));
    }

    public static GcmError checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode == GoogleApiAvailability.SUCCESS) {
            // Null means services are available and nothing needs fixing.
            return null;
        }
        // The recovery intent uses request code 0 and exists only for user-resolvable errors,
        // while the action text is set either way.
        return new GcmError(availability.getErrorString(resultCode), availability.isUserResolvableError(resultCode)
                ? availability.getErrorResolutionPendingIntent(activity, resultCode, 0) : null,
                activity.getString(R.string.fix_play_services));
    }
}
