/*
 * Hosts a fragment just like ModalActivity but without an action bar: it reuses the parent's
 * intent, including the host's ids, and retargets it to this class with setClass.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;

public class FullScreenActivity extends ModalActivity {

    public static Intent intent(BaseAppActivity host, BaseFragment fragment) {
        return ModalActivity.intent(host, host.appId, host.eventId, fragment, false)
                .setClass(host, FullScreenActivity.class);
    }
}
