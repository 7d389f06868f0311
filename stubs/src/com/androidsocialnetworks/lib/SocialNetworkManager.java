// Stand-in for the Twitter/LinkedIn sign-in library (not served): holds one network of each kind.
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.androidsocialnetworks.lib.impl.TwitterSocialNetwork;

public class SocialNetworkManager {

    private final TwitterSocialNetwork twitter = new TwitterSocialNetwork();
    private final LinkedInSocialNetwork linkedIn = new LinkedInSocialNetwork();

    public TwitterSocialNetwork getTwitterSocialNetwork() {
        return twitter;
    }

    public LinkedInSocialNetwork getLinkedInSocialNetwork() {
        return linkedIn;
    }

    public SocialNetwork getSocialNetwork(int id) {
        return id == TwitterSocialNetwork.ID ? twitter : id == LinkedInSocialNetwork.ID ? linkedIn : null;
    }
}
