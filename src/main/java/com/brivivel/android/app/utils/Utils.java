/*
 * Static helpers for connectivity, alert dialogs, keyboard focus, social network lookup, view
 * visibility, dip conversion, null-tolerant access and Picasso image loading as an Rx Observable.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.model.SocialNetwork;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.io.IOException;

import butterknife.Action;
import rx.Emitter;
import rx.Observable;
import rx.functions.Func0;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network counts as offline, and so does one that exists but is not connected.
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void requestFocusAndKeyboard(View view) {
        // Focus must come first because the keyboard is shown for this view; SHOW_IMPLICIT marks
        // the request as not coming from an explicit user action.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByBrivivelSn(
            SocialNetworkManager socialNetworkManager, SocialNetwork socialNetwork) {
        // Looks up the library's network by the app model's id, so both sides must use the same
        // ids.
        return socialNetworkManager.getSocialNetwork(socialNetwork.id);
    }

    public static Action<View> visibilityAction(int visibility) {
        // For ButterKnife's apply over a list of views; the index is ignored.
        return (view, index) -> view.setVisibility(visibility);
    }

    public static int dipToPixels(Context context, int dip) {
        // Rounds to the nearest pixel: 10 dip at density 2.0 gives 20, and 3 dip at 1.5 gives 4.5,
        // rounded to 5.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Lets a chain of dereferences sit in one lambda: a null result or a null anywhere along the
     * chain yields the default. Any NullPointerException thrown inside the getter is caught the
     * same way.
     */
    public static <T> T nullSafe(Func0<T> getter, T defaultValue) {
        try {
            T value = getter.call();
            return value == null ? defaultValue : value;
        } catch (NullPointerException e) {
            return defaultValue;
        }
    }

    public static Observable<Bitmap> loadTimelineImageObservable(Context context, Uri uri, ImageView imageView) {
        // Emits the bitmap once the load succeeds, then completes; a failed load errors with
        // IOException naming the uri.
        return Observable.create(emitter -> {
            Picasso.with(context).load(uri).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // Reads the bitmap back from the drawable Picasso has just set on the view;
                    // the cast takes fromDrawable's result to be a RoundedDrawable.
                    emitter.onNext(((RoundedDrawable) RoundedDrawable.fromDrawable(imageView.getDrawable())).getSourceBitmap());
                    emitter.onCompleted();
                }

                @Override
                public void onError() {
                    emitter.onError(new IOException("Can't load " + uri));
                }
            });
            // Unsubscribing cancels the Picasso request for this image view.
            emitter.setCancellation(() -> Picasso.with(context).cancelRequest(imageView));
        }, Emitter.BackpressureMode.LATEST);
    }
}
