/*
 * Opens screens by fragment: asFragment creates a fragment through its no-argument constructor and
 * stores the Serializable params in its arguments under ARG_PARAMS, and switchContent passes the
 * fragment for a ContentTypes value to the activity.
 */
package com.brivivel.android.app.ui.navigation;

import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;

import java.io.Serializable;

public class ContentSwitcherCompat {

    public static final String ARG_PARAMS = "ContentSwitcherCompat.ARG_PARAMS";

    private final BaseAppActivity activity;

    public ContentSwitcherCompat(BaseAppActivity activity) {
        this.activity = activity;
    }

    public void switchContent(ContentTypes type, Serializable params) {
        activity.switchContent(asFragment(params, type.fragmentClass));
    }

    public static <T extends BaseFragment> T asFragment(Serializable params, Class<T> fragmentClass) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        try {
            // Needs a no-argument constructor that is accessible from here; any reflection failure
            // is rethrown as IllegalArgumentException.
            T fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
