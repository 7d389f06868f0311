/*
 * Hosts a single fragment named by class. The intent carries the fragment's class name, its
 * arguments bundle and whether to show the action bar, and the activity rebuilds the fragment from
 * these into the content area. Only the class and arguments travel, not the fragment object given
 * to intent(). A new intent to a running instance replaces the fragment on screen.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

public class ModalActivity extends BaseAppActivity {

    public static final String ARG_FRAGMENT_CLASS = "ModalActivity.ARG_FRAGMENT_CLASS";
    public static final String ARG_FRAGMENT_ARGS = "ModalActivity.ARG_FRAGMENT_ARGS";
    public static final String ARG_SHOW_ACTION_BAR = "ModalActivity.ARG_SHOW_ACTION_BAR";

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment,
                                boolean showActionBar) {
        // The fragment class needs a public no-argument constructor, because Fragment.instantiate
        // later builds it by reflection from this name.
        Intent intent = new Intent(context, ModalActivity.class)
                .putExtra(ARG_FRAGMENT_CLASS, fragment.getClass().getName())
                .putExtra(ARG_FRAGMENT_ARGS, fragment.getArguments())
                .putExtra(ARG_SHOW_ACTION_BAR, showActionBar);
        putArgs(intent, appId, eventId);
        return intent;
    }

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar stays visible when the extra is absent, since the default is true.
        if (!getIntent().getBooleanExtra(ARG_SHOW_ACTION_BAR, true)) {
            getSupportActionBar().hide();
        }
        // On recreation the fragment manager restores the previous fragment itself; showing it
        // again would replace the restored one and lose its state.
        if (savedInstanceState == null) {
            showFragment(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, such as the action-bar check after a recreation,
        // read the newest extras.
        setIntent(intent);
        showFragment(intent);
    }

    /**
     * Returns true here; subclasses can override it.
     */
    public boolean shouldConfirmExit() {
        return true;
    }

    private void showFragment(Intent intent) {
        Fragment fragment = Fragment.instantiate(this, intent.getStringExtra(ARG_FRAGMENT_CLASS),
                intent.getBundleExtra(ARG_FRAGMENT_ARGS));
        // Uses replace rather than add, so each new intent swaps out the fragment currently in
        // android.R.id.content.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
