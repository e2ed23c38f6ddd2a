/*
 * Sets three fields of a GlobalSearchDetailActivity (shared storage utils, search navigation
 * handler and analytics wrapper) from providers held since construction. Each injectMembers call
 * takes a value from every provider with get() and hands it to a static inject method, which
 * writes the field straight onto the activity. GlobalSearchActivity_MembersInjector in this
 * package uses the same three fields, types and order.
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
public final class GlobalSearchDetailActivity_MembersInjector implements MembersInjector<GlobalSearchDetailActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  // Typed with SearchNavigationHandler from this package, as there is no import for it.
  private final Provider<SearchNavigationHandler> searchNavigationHandlerProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public GlobalSearchDetailActivity_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.searchNavigationHandlerProvider = searchNavigationHandlerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  // Returns a new injector on every call; nothing is cached, so two calls yield two separate
  // injectors that share the same providers.
  public static MembersInjector<GlobalSearchDetailActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchDetailActivity_MembersInjector(sharedStorageUtilsProvider, searchNavigationHandlerProvider, analyticsWrapperProvider);
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider, since the constructor
  // accepts only Dagger providers.
  public static MembersInjector<GlobalSearchDetailActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<SearchNavigationHandler> searchNavigationHandlerProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new GlobalSearchDetailActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(searchNavigationHandlerProvider), Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  // Fields are set in declaration order, and a get() that throws leaves the fields after it
  // unchanged.
  @Override
  public void injectMembers(GlobalSearchDetailActivity instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectSearchNavigationHandler(instance, searchNavigationHandlerProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectSharedStorageUtils(GlobalSearchDetailActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  // Assigns without a null check, so passing null clears the handler field.
  public static void injectSearchNavigationHandler(GlobalSearchDetailActivity instance,
      SearchNavigationHandler searchNavigationHandler) {
    instance.searchNavigationHandler = searchNavigationHandler;
  }

  public static void injectAnalyticsWrapper(GlobalSearchDetailActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
