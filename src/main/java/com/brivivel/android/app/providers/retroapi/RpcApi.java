package com.brivivel.android.app.providers.retroapi;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The hub's calls.
 */
public interface RpcApi {

    @GET("snapshot")
    Observable<AppConfigs.AppConfig> snapshot();

    @GET("settings")
    Observable<HubSettings> hubSettings();

    @POST("devices")
    Observable<Map<String, Object>> deviceDescribe(@Body DeviceInfo deviceInfo);

    @POST("push")
    Observable<Map<String, Object>> registerPush(@Body Map<String, String> token);

    @POST("signup")
    Observable<Attendee> signup(@Body Map<String, String> form);

    /**
     * Answers the access hash for a right code, 403 for a wrong one.
     */
    @POST("access")
    Observable<Map<String, String>> checkAccessCode(@Body Map<String, String> code);
}
