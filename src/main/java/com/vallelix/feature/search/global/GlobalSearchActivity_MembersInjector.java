/*
 * Sets the shared storage utils, search navigation handler and analytics wrapper fields of a
 * GlobalSearchActivity from three stored providers. injectMembers fetches one value from each
 * provider with get() and passes it to the matching static inject method, which assigns the field
 * directly. The static methods also let a caller set a single field with a value it already has,
 * without any provider.
 */
package com.vallelix.feature.search.global;

import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalSearchActivity_MembersInjector implements MembersInjector<GlobalSearchActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  // SearchNavigationHandler is used without an import, so it resolves to a type in this same
  // package.
  private final Provider<SearchNavigationHandler> searchNavigationHandlerProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public GlobalSearchActivity_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.searchNavigationHandlerProvider = searchNavigationHandlerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<GlobalSearchActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchActivity_MembersInjector(sharedStorageUtilsProvider, searchNavigationHandlerProvider, analyticsWrapperProvider);
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider before storing it; the three
  // arguments keep the same order as the other create overload and the constructor.
  public static MembersInjector<GlobalSearchActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(searchNavigationHandlerProvider), Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  // Order matters only on failure: if searchNavigationHandlerProvider.get() throws,
  // sharedStorageUtils is already set and analyticsWrapper is not.
  @Override
  public void injectMembers(GlobalSearchActivity instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectSearchNavigationHandler(instance, searchNavigationHandlerProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  // A null instance throws NullPointerException on this field write.
  public static void injectSharedStorageUtils(GlobalSearchActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectSearchNavigationHandler(GlobalSearchActivity instance,
      SearchNavigationHandler searchNavigationHandler) {
    instance.searchNavigationHandler = searchNavigationHandler;
  }

  public static void injectAnalyticsWrapper(GlobalSearchActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
