/*
 * Fills the two injectable fields of a BirthdaysFragment after the fragment has been created. One
 * of the create overloads builds the injector around one provider per dependency, wrapping
 * javax.inject providers where needed. injectMembers then asks each provider for a value and
 * passes it to the matching static setter, which writes the field on the fragment directly. The
 * setters can also be called on their own to set a single field without any provider.
 */
package com.vallelix.feature.birthdays;

import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BirthdaysFragment_MembersInjector implements MembersInjector<BirthdaysFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public BirthdaysFragment_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<BirthdaysFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new BirthdaysFragment_MembersInjector(sharedStorageUtilsProvider, analyticsWrapperProvider);
  }

  // Wraps javax.inject providers into Dagger providers.
  public static MembersInjector<BirthdaysFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new BirthdaysFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider),
        Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  /**
   * Calls get on each provider on every injection, so whether fragments share one instance depends
   * on how the providers are bound. Shared storage is set before analytics, and if the second get
   * throws, the first field stays set.
   */
  @Override
  public void injectMembers(BirthdaysFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectSharedStorageUtils(BirthdaysFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectAnalyticsWrapper(BirthdaysFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
