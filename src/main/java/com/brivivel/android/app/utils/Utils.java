package com.brivivel.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.model.SocialNetwork;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import butterknife.Action;
import rx.Emitter;
import rx.Observable;
import rx.functions.Func0;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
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

    public static int dipToPixels(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The getter's value, or the default when it is null or a null was met on the way.
     */
    public static <T> T nullSafe(Func0<T> getter, T defaultValue) {
        try {
            T value = getter.call();
            return value == null ? defaultValue : value;
        } catch (NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Loads the image into the view when subscribed; emits the bitmap, or fails when it can't be
     * loaded.
     */
    public static Observable<Bitmap> loadTimelineImageObservable(Context context, Uri uri, ImageView imageView) {
        return Observable.create(emitter -> {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                    emitter.onNext(bitmap);
                    emitter.onCompleted();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    emitter.onError(new IOException("Can't load " + uri));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    imageView.setImageDrawable(placeHolderDrawable);
                }
            };
            // Picasso holds targets weakly
            imageView.setTag(target);
            Picasso.with(context).load(uri).into(target);
            emitter.setCancellation(() -> Picasso.with(context).cancelRequest(target));
        }, Emitter.BackpressureMode.LATEST);
    }
}
