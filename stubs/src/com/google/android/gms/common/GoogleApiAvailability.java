// Stand-in for Play Services' availability check (not served). The device's state is a setting, SUCCESS
// unless set otherwise; a resolvable error offers a pending intent that opens the store page.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public int status = SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public String getErrorString(int errorCode) {
        return errorCode == SERVICE_VERSION_UPDATE_REQUIRED ? "Google Play services is out of date" : "Google Play services is not available";
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
