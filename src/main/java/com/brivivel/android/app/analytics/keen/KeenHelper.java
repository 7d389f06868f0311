/*
 * Sends analytics events for one app through a Keen client pointed at the hub URL, with the appId
 * as project id and a write key from resources. reportInstall queues an install event tagged with
 * the appId.
 */
package com.brivivel.android.app.analytics.keen;

import android.content.Context;

import com.brivivel.android.app.R;

import io.keen.client.java.JavaKeenClientBuilder;
import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenProject;

import java.util.HashMap;
import java.util.Map;

public class KeenHelper {

    private final KeenClient client;
    private final String appId;

    public KeenHelper(Context context, String appId) {
        this.appId = appId;
        client = new JavaKeenClientBuilder().build();
        // Removes one trailing slash, so "host/api/" becomes "host/api".
        client.setBaseUrl(context.getString(R.string.hub_url).replaceAll("/$", ""));
        client.setDefaultProject(new KeenProject(appId, context.getString(R.string.keen_write_key), null));
    }

    public void reportInstall() {
        Map<String, Object> event = new HashMap<>();
        event.put("appId", appId);
        // Asynchronous: this returns before the event is sent.
        client.addEventAsync("install", event);
    }
}
