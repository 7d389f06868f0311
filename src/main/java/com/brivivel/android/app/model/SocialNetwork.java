/*
 * Names the two supported social networks and ties each to its library's numeric id.
 */
package com.brivivel.android.app.model;

import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.androidsocialnetworks.lib.impl.TwitterSocialNetwork;

public enum SocialNetwork {
    twitter(TwitterSocialNetwork.ID),
    linkedin(LinkedInSocialNetwork.ID);

    public final int id;

    SocialNetwork(int id) {
        this.id = id;
    }

    /**
     * Any id that is not Twitter's maps to linkedin, unknown ids included.
     */
    public static SocialNetwork byId(int id) {
        return id == twitter.id ? twitter : linkedin;
    }
}
