package com.brivivel.android.app.ui.navigation;

import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * The kinds of content a screen can switch to, with the fragment that shows each.
 */
public enum ContentTypes {
    ATTENDEE(AttendeeFragment.class);

    public final Class<? extends BaseFragment> fragmentClass;

    ContentTypes(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
