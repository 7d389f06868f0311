/*
 * Settings the server returns for the hub, read by AppSettingsProvider; the hashtag list starts
 * empty rather than null.
 */
package com.brivivel.android.app.model.requestademo;

import java.util.ArrayList;
import java.util.List;

public class HubSettings {
    public boolean forceLogin;
    public boolean accessCode;
    public List<String> hashtags = new ArrayList<>();
    public boolean twitterSharing;
    public boolean linkedinSharing;
}
