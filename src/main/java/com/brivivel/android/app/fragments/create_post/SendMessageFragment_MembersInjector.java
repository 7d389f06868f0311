/*
 * Fills a SendMessageFragment's injected fields from seven providers. injectMembers calls get on
 * each provider once per injection and writes the result into the fragment. The colors cursor and
 * the profile dataset go through BasePostFragment_MembersInjector's helpers, and the other five
 * are set directly on SendMessageFragment. Base-class fields are written first, then this class's
 * own. Because get is called at injection time, the providers' scoping decides whether instances
 * are shared between fragments.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMessageFragment_MembersInjector implements MembersInjector<SendMessageFragment> {
  /**
   * Consumed only through the base-class helper injectColorsCursor, not by a setter in this class.
   */
  public final Provider<Cursor<AppearanceSettings.Colors>> colorsCursorProvider;

  public final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;

  public final Provider<RpcApi> rpcApiProvider;

  public final Provider<ObjectMapper> mObjectMapperProvider;

  public final Provider<FlowUtils> mFlowUtilsProvider;

  public final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;

  public final Provider<AppSettingsProvider> appSettingsProvider;

  public SendMessageFragment_MembersInjector(
      Provider<Cursor<AppearanceSettings.Colors>> colorsCursorProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<ObjectMapper> mObjectMapperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<AppSettingsProvider> appSettingsProvider) {
    this.colorsCursorProvider = colorsCursorProvider;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
    this.rpcApiProvider = rpcApiProvider;
    this.mObjectMapperProvider = mObjectMapperProvider;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * A static factory that builds the same injector as the constructor from the same seven
   * providers.
   */
  public static MembersInjector<SendMessageFragment> create(
      Provider<Cursor<AppearanceSettings.Colors>> colorsCursorProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<ObjectMapper> mObjectMapperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<AppSettingsProvider> appSettingsProvider) {  
    return new SendMessageFragment_MembersInjector(colorsCursorProvider, mProfileReactiveDatasetProvider, rpcApiProvider, mObjectMapperProvider, mFlowUtilsProvider, mLocalTimelineManagerProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(SendMessageFragment instance) {
    // These two fields are set through BasePostFragment_MembersInjector's static helpers.
    BasePostFragment_MembersInjector.injectColorsCursor(instance, colorsCursorProvider.get());
    BasePostFragment_MembersInjector.injectMProfileReactiveDataset(instance, mProfileReactiveDatasetProvider.get());
    injectRpcApi(instance, rpcApiProvider.get());
    injectMObjectMapper(instance, mObjectMapperProvider.get());
    injectMFlowUtils(instance, mFlowUtilsProvider.get());
    injectMLocalTimelineManager(instance, mLocalTimelineManagerProvider.get());
    injectAppSettingsProvider(instance, appSettingsProvider.get());
  }

  /**
   * Each static setter writes its value unconditionally, null included, and can be called without
   * any provider.
   */
  public static void injectRpcApi(SendMessageFragment instance, RpcApi rpcApi) {
    instance.rpcApi = rpcApi;
  }

  public static void injectMObjectMapper(SendMessageFragment instance,
      ObjectMapper mObjectMapper) {
    instance.mObjectMapper = mObjectMapper;
  }

  public static void injectMFlowUtils(SendMessageFragment instance,
      FlowUtils mFlowUtils) {
    instance.mFlowUtils = mFlowUtils;
  }

  public static void injectMLocalTimelineManager(SendMessageFragment instance,
      LocalTimelineManager mLocalTimelineManager) {
    instance.mLocalTimelineManager = mLocalTimelineManager;
  }

  public static void injectAppSettingsProvider(SendMessageFragment instance,
      AppSettingsProvider appSettingsProvider) {
    instance.appSettingsProvider = appSettingsProvider;
  }
}
