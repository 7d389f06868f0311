// Stand-in for GCM (not served): registration gives this app install's push token.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) {
        return senderId + ":" + context.getPackageName();
    }
}
