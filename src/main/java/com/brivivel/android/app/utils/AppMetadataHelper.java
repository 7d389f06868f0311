/*
 * Reads the application's manifest meta-data once, at construction, and exposes two of its values.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetadataHelper {

    private final Bundle metaData;

    public AppMetadataHelper(Context context) {
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package is not expected to fail, so this is turned
            // into an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    public boolean isSocial() {
        // An absent key reads as false.
        return metaData.getBoolean("social");
    }

    public String getSplashUrl() {
        // An absent key reads as null.
        return metaData.getString("splash_url");
    }
}
