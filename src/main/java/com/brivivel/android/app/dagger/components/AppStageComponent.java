/*
 * Hand-wired container for one app and event pair. The constructor builds each service once, in
 * dependency order, on a preferences file named after the pair, and the inject overloads copy
 * these shared instances into screens' public fields. Overloads for subclasses call their parent's
 * overload first, so each screen also gets its base fields. The inner FlavourAppComponent wires
 * the splash screen with the same instances.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.AccessCodeActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.analytics.keen.KeenHelper;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.BasePostFragment_MembersInjector;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment_MembersInjector;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yheriatovych.reductor.Store;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class AppStageComponent {

    public final ObjectMapper objectMapper;
    public final RpcApi rpcApi;
    public final AppMetadataHelper appMetadataHelper;
    public final AppConfigsProvider appConfigsProvider;
    public final AppSettingsProvider appSettingsProvider;
    public final Store<AccessSettings.State> accessStore;
    public final ProfileReactiveDataset profileReactiveDataset;
    public final FlowUtils flowUtils;
    public final KeenHelper keenHelper;
    public final Store<AppearanceSettings.Colors> colorsStore;
    public final LocalTimelineManager localTimelineManager;
    /**
     * Created during field initialization, before the constructor body runs; every
     * SendMessageFragment of this pair gets this one instance.
     */
    public final SocialNetworkManager socialNetworkManager = new SocialNetworkManager();

    public AppStageComponent(BaseBrivivelApplication app, String appId, String eventId) {
        // One file per pair: appId "a1" and eventId "e7" give "stage_a1_e7".
        SharedPreferences prefs = app.getSharedPreferences("stage_" + appId + "_" + eventId, Context.MODE_PRIVATE);
        // Ignores unknown JSON fields and turns off getter detection, so properties come from
        // fields and setters rather than getters.
        objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
        // One Retrofit client serves every service; createAsync runs calls on the HTTP client's
        // own threads, so callers only add observeOn.
        rpcApi = new Retrofit.Builder()
                .baseUrl(app.getString(R.string.hub_url))
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                .build()
                .create(RpcApi.class);
        appMetadataHelper = new AppMetadataHelper(app);
        // Both providers come after rpcApi because they are built on it.
        appConfigsProvider = new AppConfigsProvider(rpcApi);
        appSettingsProvider = new AppSettingsProvider(rpcApi);
        accessStore = AccessSettings.createStore(prefs);
        profileReactiveDataset = new ProfileReactiveDataset(prefs, objectMapper);
        // Built after the profile dataset, which it takes.
        flowUtils = new FlowUtils(profileReactiveDataset);
        keenHelper = new KeenHelper(app, appId);
        // Starts with the accent color from resources.
        colorsStore = new Store<>(new AppearanceSettings.Colors(ContextCompat.getColor(app, R.color.accent)));
        // Built last, since it uses both rpcApi and the profile dataset.
        localTimelineManager = new LocalTimelineManager(app, rpcApi, profileReactiveDataset);
    }

    /**
     * Returns a new wrapper on each call, but it reads this component's fields, so the instances
     * stay shared.
     */
    public FlavourAppComponent createFlavourAppComponent() {
        return new FlavourAppComponent();
    }

    public class FlavourAppComponent {
        public void inject(SplashActivity activity) {
            activity.flowUtils = flowUtils;
            activity.appConfigsProvider = appConfigsProvider;
            activity.appSettingsProvider = appSettingsProvider;
            // The splash field is named accessCursor but receives the access store.
            activity.accessCursor = accessStore;
            activity.mAppMetadataHelper = appMetadataHelper;
            activity.rpcApi = rpcApi;
            activity.mKeenHelper = keenHelper;
        }
    }

    /**
     * Sets only the metadata helper; the overloads for subclasses call this one first.
     */
    public void inject(BaseAppActivity activity) {
        activity.mAppMetadataHelper = appMetadataHelper;
    }

    public void inject(GuideActivity activity) {
        // The cast selects the base overload; without it the call would resolve to this same
        // method and recurse forever.
        inject((BaseAppActivity) activity);
        activity.appConfigsProvider = appConfigsProvider;
    }

    public void inject(MainActivity activity) {
        // Likewise, the cast reaches the GuideActivity overload, which in turn runs the base one.
        inject((GuideActivity) activity);
        activity.flowUtils = flowUtils;
        activity.rpcApi = rpcApi;
        activity.localTimelineManager = localTimelineManager;
        activity.profileReactiveDataset = profileReactiveDataset;
    }

    public void inject(AccessCodeActivity activity) {
        inject((BaseAppActivity) activity);
        activity.rpcApi = rpcApi;
        activity.accessStore = accessStore;
    }

    public void inject(SignupFragment fragment) {
        fragment.rpcApi = rpcApi;
        fragment.mProfileReactiveDataset = profileReactiveDataset;
    }

    public void inject(SendMessageFragment fragment) {
        // Each provider lambda returns an instance already built, so every injection gets the same
        // objects; socialNetworkManager is set separately afterwards.
        SendMessageFragment_MembersInjector.create(() -> colorsStore, () -> profileReactiveDataset, () -> rpcApi,
                () -> objectMapper, () -> flowUtils, () -> localTimelineManager, () -> appSettingsProvider)
                .injectMembers(fragment);
        fragment.socialNetworkManager = socialNetworkManager;
    }

    public void inject(EditMessageFragment fragment) {
        // Editing gets only the colors store and the timeline manager.
        BasePostFragment_MembersInjector.injectColorsCursor(fragment, colorsStore);
        fragment.mLocalTimelineManager = localTimelineManager;
    }

    public void inject(PhotoDetailsFragment fragment) {
        fragment.rpcApi = rpcApi;
    }

    public void inject(PostDetailsFragment fragment) {
        fragment.rpcApi = rpcApi;
        fragment.localTimelineManager = localTimelineManager;
        fragment.profileReactiveDataset = profileReactiveDataset;
    }

    /**
     * Like the photo details screen, this fragment gets only the RPC API.
     */
    public void inject(AttendeeFragment fragment) {
        fragment.rpcApi = rpcApi;
    }
}
