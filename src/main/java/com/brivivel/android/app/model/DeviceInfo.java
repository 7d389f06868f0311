/*
 * Snapshot of the device's manufacturer, model, OS release and SDK level, built by create from
 * android.os.Build and sent to the devices endpoint.
 */
package com.brivivel.android.app.model;

import android.os.Build;

public class DeviceInfo {
    public String manufacturer;
    public String model;
    public String osVersion;
    public int sdk;

    public static DeviceInfo create() {
        DeviceInfo info = new DeviceInfo();
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdk = Build.VERSION.SDK_INT;
        return info;
    }
}
