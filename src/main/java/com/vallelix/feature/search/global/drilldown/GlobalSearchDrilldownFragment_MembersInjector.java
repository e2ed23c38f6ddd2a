/*
 * Sets the shared storage utils and analytics wrapper fields of a GlobalSearchDrilldownFragment
 * from two stored providers. injectMembers calls get() on each provider in turn and passes the
 * result to the static inject method for that field, which assigns it directly.
 */
package com.vallelix.feature.search.global.drilldown;

import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalSearchDrilldownFragment_MembersInjector implements MembersInjector<GlobalSearchDrilldownFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public GlobalSearchDrilldownFragment_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<GlobalSearchDrilldownFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchDrilldownFragment_MembersInjector(sharedStorageUtilsProvider, analyticsWrapperProvider);
  }

  // Adapts javax.inject providers with Providers.asDaggerProvider; the other overload takes Dagger
  // providers unchanged.
  public static MembersInjector<GlobalSearchDrilldownFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchDrilldownFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  // If analyticsWrapperProvider.get() throws, sharedStorageUtils has already been written while
  // analyticsWrapper keeps its prior value.
  @Override
  public void injectMembers(GlobalSearchDrilldownFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectSharedStorageUtils(GlobalSearchDrilldownFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  // This is a direct field write, so the fragment's analyticsWrapper field must be reachable from
  // this package, and a null instance throws NullPointerException.
  public static void injectAnalyticsWrapper(GlobalSearchDrilldownFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
