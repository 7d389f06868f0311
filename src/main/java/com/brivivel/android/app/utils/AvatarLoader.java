/*
 * Fluent avatar loader: with creates a loader, forItem and resize set the attendee and the square
 * size, and into starts a Picasso load that center-crops the avatar into the view, showing a
 * placeholder until it arrives.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class AvatarLoader {

    /**
     * Subclass of Picasso's LruCache using its context-based constructor.
     */
    public static class Cache extends LruCache {
        public Cache(Context context) {
            super(context);
        }
    }

    private final Context context;
    private Attendee attendee;
    private int size;

    private AvatarLoader(Context context) {
        this.context = context;
    }

    public static AvatarLoader with(Context context) {
        return new AvatarLoader(context);
    }

    public AvatarLoader forItem(Attendee attendee) {
        this.attendee = attendee;
        return this;
    }

    public AvatarLoader resize(int size) {
        this.size = size;
        return this;
    }

    /**
     * forItem and resize must be called first: centerCrop needs a positive size, and an empty
     * avatar URL is turned into null so Picasso shows the placeholder instead of rejecting an
     * empty path.
     */
    public void into(ImageView imageView) {
        Picasso.with(context)
                .load(TextUtils.isEmpty(attendee.avatar) ? null : attendee.avatar)
                .placeholder(R.drawable.ic_avatar)
                .resize(size, size)
                .centerCrop()
                .into(imageView);
    }
}
