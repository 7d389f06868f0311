/*
 * Timeline screen. It builds a vertical list in code and fills it by fetching the server timeline
 * and placing the local timeline manager's items ahead of the fetched ones. It fetches again each
 * time the manager reports a change. Only the latest fetch stays alive, and every subscription
 * ends with the activity through the inherited set. The menu's new-post entry opens the message
 * composer through flowUtils.loginedAction.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.SerialSubscription;
import timber.log.Timber;

public class MainActivity extends GuideActivity implements BaseSocialContentAdapter.SocialAdapterContainer {

    public FlowUtils flowUtils;
    public RpcApi rpcApi;
    public LocalTimelineManager localTimelineManager;
    public ProfileReactiveDataset profileReactiveDataset;

    public BaseSocialContentAdapter adapter;
    /**
     * Holds one fetch at a time: setting a new one unsubscribes the previous one, so a slower,
     * older response cannot overwrite a newer list.
     */
    private final SerialSubscription timelineLoad = new SerialSubscription();

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView timeline = new RecyclerView(this);
        timeline.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseSocialContentAdapter(this, localTimelineManager, profileReactiveDataset);
        timeline.setAdapter(adapter);
        setContentView(timeline);
        // Added to the inherited set so onDestroy also cancels whichever fetch is in flight.
        subscriptions.add(timelineLoad);
        // Loads once right away instead of waiting for the first change event.
        reload();
        // Each change starts a fresh fetch; the subscription lives in the shared set and ends in
        // onDestroy.
        subscriptions.add(localTimelineManager.changes.subscribe(change -> reload()));
    }

    private void reload() {
        timelineLoad.set(rpcApi.timeline().observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            // Local items come first: 2 local items and 10 fetched ones give 12 rows, with the
            // local two at the top.
            adapter.items = localTimelineManager.localItems();
            adapter.items.addAll(items);
            // Refreshes the whole list, because local items can shift every fetched row.
            adapter.notifyDataSetChanged();
        }, e -> Timber.w(e, "Timeline not loaded")));
    }

    @Override
    public BaseAppActivity getBaseActivity() {
        // Gives the adapter this activity as its context and as the screen that starts other
        // activities.
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The composer opens through flowUtils.loginedAction, with null passed to
        // SendMessageFragment.newInstance.
        if (item.getItemId() == R.id.new_post) {
            flowUtils.loginedAction(() -> startActivity(SingleActivity.intent(this, SendMessageFragment.newInstance(null))), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
