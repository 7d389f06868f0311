/*
 * Carries the accent color as an int, which BasePostFragment applies to its character counter.
 */
package com.brivivel.android.app.data.reductor.meta;

public class AppearanceSettings {

    public static class Colors {
        public final int accent;

        public Colors(int accent) {
            this.accent = accent;
        }
    }
}
