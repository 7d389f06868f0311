/*
 * Sets up app-wide state. On startup it installs debug logging and one Picasso instance; that
 * instance downloads through an inner downloader that reports percentage progress and uses the
 * shared avatar cache as its memory cache. Screens get per-app, per-event wiring objects from a
 * map held here. They can also watch load progress for a single image URI through one shared
 * subject that every download feeds.
 */
package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.utils.AvatarLoader;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import timber.log.Timber;

public class BaseBrivivelApplication extends Application {

    /**
     * Keyed by appId + "/" + eventId and kept for the life of the process, so each pair has one
     * component shared by every screen that asks for it.
     */
    private final Map<String, AppStageComponent> stageComponents = new HashMap<>();
    /**
     * Hot subject fed from Picasso's download threads: a subscriber sees only progress emitted
     * after it subscribes.
     */
    private final PublishSubject<Pair<Uri, Integer>> imageLoadingProgress = PublishSubject.create();
    public AvatarLoader.Cache avatarCache;

    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        avatarCache = new AvatarLoader.Cache(this);
        // Picasso accepts a singleton only once, before it is first used, so it is set here in the
        // application's onCreate.
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new ProgressDownloader())
                .memoryCache(avatarCache)
                .build());
    }

    public AppStageComponent getOrCreateAppStageComponent(String appId, String eventId) {
        // Example: appId "a1" and eventId "e7" give the key "a1/e7".
        String key = appId + "/" + eventId;
        AppStageComponent component = stageComponents.get(key);
        if (component == null) {
            component = new AppStageComponent(this, appId, eventId);
            stageComponents.put(key, component);
        }
        return component;
    }

    public Observable<Integer> getImageLoadingProgress(Uri uri) {
        // Narrows the shared stream to one URI and keeps only the percentage, so (uri, 42) becomes
        // 42.
        return imageLoadingProgress.filter(progress -> progress.first.equals(uri)).map(progress -> progress.second);
    }

    private class ProgressDownloader implements Downloader {
        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new ResponseException(status + " " + uri, networkPolicy, status);
            }
            // This is -1 when the server sends no length, and then the read override below reports
            // no progress.
            long length = connection.getContentLength();
            return new Response(new FilterInputStream(connection.getInputStream()) {
                long read;

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int n = super.read(buffer, offset, count);
                    if (n > 0 && length > 0) {
                        read += n;
                        // Multiplies before dividing so integer division keeps precision: 25,000
                        // of 100,000 bytes gives 25.
                        imageLoadingProgress.onNext(Pair.create(uri, (int) (read * 100 / length)));
                    }
                    return n;
                }
            }, false, length);
        }

        @Override
        public void shutdown() {
        }
    }
}
