/*
 * Maps each navigation target to the fragment class that ContentSwitcherCompat instantiates for
 * it; ATTENDEE is the only one defined.
 */
package com.brivivel.android.app.ui.navigation;

import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;

public enum ContentTypes {
    ATTENDEE(AttendeeFragment.class);

    public final Class<? extends BaseFragment> fragmentClass;

    ContentTypes(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
