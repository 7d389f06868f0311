package com.brivivel.android.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.model.SocialNetwork;

import butterknife.Action;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void requestFocusAndKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByBrivivelSn(
            SocialNetworkManager socialNetworkManager, SocialNetwork socialNetwork) {
        return socialNetworkManager.getSocialNetwork(socialNetwork.id);
    }

    public static Action<View> visibilityAction(int visibility) {
        return (view, index) -> view.setVisibility(visibility);
    }
}
