/*
 * Starts the launcher activity, follows the first activity it opens, lets it load for two seconds
 * of real time and renders its window at 720 by 1280 pixels to a PNG. print walks the view tree
 * depth first and lists each shown, non-empty text.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (not a test): runs the app from its launcher activity against the hub stand-in,
 * prints each screen it reaches and saves the last one as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends HubTestBase {

    @Test
    public void start() throws Exception {
        print(start(launchIntent()));
        Activity screen = startNext();
        // A fixed pause rather than a condition, giving the next screen's network loads time to
        // arrive while the looper keeps running.
        long loaded = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > loaded);
        print(screen);

        View decor = screen.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's density of 2.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must exist; quality 100 has no effect on lossless PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " | title: " + screen.getTitle() + " | texts:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden views and empty texts are skipped, so only what a user would see is listed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Recurses into each view group's children in order, so texts appear in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
