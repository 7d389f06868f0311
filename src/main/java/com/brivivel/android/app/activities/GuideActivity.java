/*
 * Base screen that takes the first app-config update, sets the window title from it on the main
 * thread and ends the subscription when destroyed. Subclasses add their own subscriptions to the
 * same set so that they all end together.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class GuideActivity extends BaseAppActivity {

    public AppConfigsProvider appConfigsProvider;
    /**
     * Shared with subclasses; once it is unsubscribed in onDestroy, anything added later is
     * unsubscribed at once.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // first() keeps only one config, so later config updates do not change the title.
        subscriptions.add(appConfigsProvider.configsUpdates().first().observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> setTitle(state.appConfig().title)));
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
