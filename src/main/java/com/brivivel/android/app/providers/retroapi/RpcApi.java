/*
 * Retrofit interface for the hub's server calls; paths are relative to the base URL the Retrofit
 * instance was built with, and each request is sent when its Observable is subscribed.
 */
package com.brivivel.android.app.providers.retroapi;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import rx.Observable;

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

    @POST("access")
    Observable<Map<String, String>> checkAccessCode(@Body Map<String, String> code);

    @POST("posts")
    Observable<AbstractTimeLineContentEntry> createPost(@Body Map<String, Object> post);

    /**
     * Multipart body: the post map is sent as a part named "post" and the photo as a prebuilt part
     * carrying its own name and file.
     */
    @Multipart
    @POST("photos")
    Observable<AbstractTimeLineContentEntry> createPhoto(@Part("post") Map<String, Object> post, @Part MultipartBody.Part photo);

    /**
     * Both path segments come from the arguments, e.g. kind "posts" and id "42" post to posts/42.
     */
    @POST("{kind}/{id}")
    Observable<AbstractTimeLineContentEntry> edit(@Path("kind") String kind, @Path("id") String id, @Body Map<String, Object> edit);

    /**
     * The entry is deserialized by its "type" property into a photo or a post entry.
     */
    @GET("entries/{id}")
    Observable<AbstractTimeLineContentEntry> entry(@Path("id") String id);

    @POST("social/{network}")
    Observable<Map<String, Object>> socialCheck(@Path("network") String network, @Body Map<String, String> token);

    @GET("timeline")
    Observable<List<TimeLineItem>> timeline();

    @GET("attendees/{id}")
    Observable<Attendee> attendee(@Path("id") String id);
}
