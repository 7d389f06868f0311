package com.brivivel.android.app.model.requestademo;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's settings on the hub.
 */
public class HubSettings {
    public boolean forceLogin;
    public boolean accessCode;
    public List<String> hashtags = new ArrayList<>();
    public boolean twitterSharing;
    public boolean linkedinSharing;
}
