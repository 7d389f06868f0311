// Stand-in for the sign-in library's Twitter network (not served).
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class TwitterSocialNetwork extends SocialNetwork {
    public static final int ID = 1;

    @Override
    public int getID() {
        return ID;
    }
}
