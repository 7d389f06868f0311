package com.brivivel.android.app.model;

import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.androidsocialnetworks.lib.impl.TwitterSocialNetwork;

/**
 * The networks a post can be cross-posted to, with the sign-in library's id of each.
 */
public enum SocialNetwork {
    twitter(TwitterSocialNetwork.ID),
    linkedin(LinkedInSocialNetwork.ID);

    public final int id;

    SocialNetwork(int id) {
        this.id = id;
    }

    public static SocialNetwork byId(int id) {
        return id == twitter.id ? twitter : linkedin;
    }
}
