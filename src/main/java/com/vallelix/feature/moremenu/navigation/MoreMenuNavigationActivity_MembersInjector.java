/*
 * Sets the two dependency fields of a MoreMenuNavigationActivity from providers held since
 * construction. A caller builds the injector through either create overload, then calls
 * injectMembers with each activity. injectMembers pulls one value from each provider and hands it
 * to the matching static inject method, which writes the field directly. The static methods can
 * also be called alone to set a single field.
 */
package com.vallelix.feature.moremenu.navigation;

import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MoreMenuNavigationActivity_MembersInjector implements MembersInjector<MoreMenuNavigationActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public MoreMenuNavigationActivity_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<MoreMenuNavigationActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new MoreMenuNavigationActivity_MembersInjector(sharedStorageUtilsProvider, analyticsWrapperProvider);
  }

  /**
   * Accepts javax.inject providers and wraps each with Providers.asDaggerProvider, so both
   * overloads end up storing the same dagger Provider type.
   */
  public static MembersInjector<MoreMenuNavigationActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new MoreMenuNavigationActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  /**
   * Calls get on each provider once per call, in declared order; if the second get throws, the
   * storage field is already set while the analytics field keeps its earlier value.
   */
  @Override
  public void injectMembers(MoreMenuNavigationActivity instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  /**
   * Writes the field with no null check, so the activity field must stay reachable from this
   * package, that is, not private.
   */
  public static void injectSharedStorageUtils(MoreMenuNavigationActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectAnalyticsWrapper(MoreMenuNavigationActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
