/*
 * Fetches hub settings on first demand and keeps them in a store that callers observe.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.yheriatovych.reductor.Store;

import rx.Observable;
import timber.log.Timber;

public class AppSettingsProvider {

    private final RpcApi rpcApi;
    private final Store<AppSettings.State> store = new Store<>(new AppSettings.State(null));

    public AppSettingsProvider(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    public Observable<AppSettings.State> settingsUpdates() {
        // Each call made while settings are still null issues a request, so two early calls send
        // two; a failure is only logged and leaves null for the next call to retry.
        if (store.getState().settings() == null) {
            rpcApi.hubSettings().subscribe(
                    settings -> store.setState(new AppSettings.State(settings)),
                    e -> Timber.w(e, "No hub settings"));
        }
        return RxUtils.asObservable(store);
    }

    public Observable<HubSettings> hubSettingsUpdates() {
        // Unlike settingsUpdates, this drops the initial null state and emits the settings alone.
        return settingsUpdates().map(AppSettings.State::settings).filter(settings -> settings != null);
    }
}
