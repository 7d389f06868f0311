// Stand-in for the sign-in library's LinkedIn network (not served). requestProfile asks LinkedIn for
// the user's profile; the stand-in has no LinkedIn to ask, so it only counts the requests.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class LinkedInSocialNetwork extends SocialNetwork {
    public static final int ID = 2;

    public int profileRequests;

    @Override
    public int getID() {
        return ID;
    }

    public void requestProfile() {
        profileRequests++;
    }
}
