// Stand-in for the sign-in library (not served): told how a login ended.
package com.androidsocialnetworks.lib.listener;

public interface OnLoginCompleteListener {
    void onLoginSuccess(int socialNetworkID);

    void onError(int socialNetworkID, String errorMessage);
}
