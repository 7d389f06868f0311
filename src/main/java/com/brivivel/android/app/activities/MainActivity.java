package com.brivivel.android.app.activities;

/**
 * The home screen of a social app.
 */
public class MainActivity extends GuideActivity {
}
