// Stand-in for the Twitter/LinkedIn sign-in library (not served): a network whose login succeeds and
// gives a token, unless it is set to fail.
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;

import java.util.UUID;

public abstract class SocialNetwork {

    public boolean loginFails;
    private String accessToken;

    public abstract int getID();

    public void requestLogin(OnLoginCompleteListener listener) {
        if (loginFails) {
            listener.onError(getID(), "login refused");
        } else {
            accessToken = getID() + "-" + UUID.randomUUID();
            listener.onLoginSuccess(getID());
        }
    }

    public String getAccessToken() {
        return accessToken;
    }
}
