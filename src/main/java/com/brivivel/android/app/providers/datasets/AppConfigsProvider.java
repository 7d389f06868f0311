/*
 * Loads the hub snapshot into a store and publishes it: reload clears the state and fetches, and
 * configsUpdates streams every non-null state, starting a new load when the last one found
 * nothing.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.yheriatovych.reductor.Store;

import rx.Observable;
import timber.log.Timber;

public class AppConfigsProvider {

    private final RpcApi rpcApi;
    // null while a load is under way
    private final Store<AppConfigs.State> store = new Store<>(null);

    public AppConfigsProvider(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    public void reload() {
        // Clearing first hides the old snapshot from the filtered stream until the new one or a
        // failure arrives.
        store.setState(null);
        rpcApi.snapshot().subscribe(
                appConfig -> store.setState(new AppConfigs.State(appConfig)),
                e -> {
                    Timber.w(e, "No snapshot");
                    // A failure still ends the load, with a state whose config is null, so
                    // configsUpdates can tell it apart from a load still running.
                    store.setState(new AppConfigs.State(null));
                });
    }

    /** The loaded state and each later one; a load that found no snapshot is tried again. */
    public Observable<AppConfigs.State> configsUpdates() {
        AppConfigs.State state = store.getState();
        if (state != null && state.appConfig() == null) {
            reload();
        }
        return RxUtils.asObservable(store).filter(loaded -> loaded != null);
    }
}
