/*
 * Sets the shared storage and analytics fields of a ComposeEventActivity once the activity exists.
 * The injector keeps one provider per field, taken as is or wrapped from javax.inject by the
 * create overloads. On injectMembers it reads a value from each provider and hands it to a static
 * setter that assigns the field directly, so the fields must be reachable from this package. Each
 * setter also works alone when only one field needs setting.
 */
package com.vallelix.feature.compose.event;

import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ComposeEventActivity_MembersInjector implements MembersInjector<ComposeEventActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public ComposeEventActivity_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<ComposeEventActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new ComposeEventActivity_MembersInjector(sharedStorageUtilsProvider, analyticsWrapperProvider);
  }

  // Wraps javax.inject providers into Dagger providers.
  public static MembersInjector<ComposeEventActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new ComposeEventActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider),
        Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  /**
   * Both providers are read on every call, so injecting the same activity twice replaces both
   * fields with whatever the providers return then. Order is storage first, then analytics, so a
   * failing analytics provider leaves storage already assigned.
   */
  @Override
  public void injectMembers(ComposeEventActivity instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectSharedStorageUtils(ComposeEventActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectAnalyticsWrapper(ComposeEventActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
