/*
 * Wraps a social network's login callback as an Observable and, once logged in, sends the
 * network's access token with the profile id to the server, storing the profile the server returns
 * as the current profile.
 */
package com.brivivel.android.app.utils.rx;

import android.content.Context;
import android.widget.Toast;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SocialManagerUtils {

    public static Observable<Integer> loginObservable(SocialNetwork socialNetwork) {
        // Login is requested on each subscription; success emits the network id and completes, and
        // failure errors with the library's message.
        return Observable.create(emitter -> socialNetwork.requestLogin(new OnLoginCompleteListener() {
            @Override
            public void onLoginSuccess(int socialNetworkID) {
                emitter.onNext(socialNetworkID);
                emitter.onCompleted();
            }

            @Override
            public void onError(int socialNetworkID, String errorMessage) {
                emitter.onError(new IllegalStateException(errorMessage));
            }
        }), Emitter.BackpressureMode.BUFFER);
    }

    public static Subscription startSNcheckRoutine(Context context, SocialNetwork socialNetwork,
                                                   ProfileReactiveDataset profileReactiveDataset,
                                                   RpcApi rpcApi, ObjectMapper objectMapper) {
        Map<String, String> token = new HashMap<>();
        // Requires a current profile.
        token.put("profileId", profileReactiveDataset.getProfile().id);
        token.put("token", socialNetwork.getAccessToken());
        // The server path is the enum name of the app model's network with this library id.
        return rpcApi.socialCheck(com.brivivel.android.app.model.SocialNetwork.byId(socialNetwork.getID()).name(), token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> profileReactiveDataset.setProfile(objectMapper.convertValue(profile, Attendee.class)),
                        e -> Toast.makeText(context, R.string.can_not_connect_to_sn, Toast.LENGTH_SHORT).show());
    }
}
