/*
 * Fills three fields of an already constructed TosDialogFragment: its NavigationService,
 * SharedStorageUtils and Logger. Construction and the create overloads only store the providers,
 * adapting javax.inject ones when needed. injectMembers resolves each provider in turn and hands
 * the value to a matching static inject method, which is a single field write.
 */
package com.vallelix.feature.legaldocuments;

import com.vallelix.service.NavigationService;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TosDialogFragment_MembersInjector implements MembersInjector<TosDialogFragment> {
  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Logger> loggerProvider;

  public TosDialogFragment_MembersInjector(Provider<NavigationService> navigationServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Logger> loggerProvider) {
    this.navigationServiceProvider = navigationServiceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<TosDialogFragment> create(
      Provider<NavigationService> navigationServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Logger> loggerProvider) {
    return new TosDialogFragment_MembersInjector(navigationServiceProvider, sharedStorageUtilsProvider, loggerProvider);
  }

  public static MembersInjector<TosDialogFragment> create(
      javax.inject.Provider<NavigationService> navigationServiceProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<Logger> loggerProvider) {
    // All three javax.inject providers are wrapped so they fit the dagger.internal.Provider
    // fields.
    return new TosDialogFragment_MembersInjector(Providers.asDaggerProvider(navigationServiceProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(loggerProvider));
  }

  @Override
  public void injectMembers(TosDialogFragment instance) {
    // The fields are set in a fixed order of navigation, storage, logger, so a provider that
    // throws leaves earlier fields assigned and later ones untouched.
    injectNavigationService(instance, navigationServiceProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectNavigationService(TosDialogFragment instance,
      NavigationService navigationService) {
    // Direct assignment, so navigationService must be visible from this package; the fragment
    // instance must be non-null.
    instance.navigationService = navigationService;
  }

  public static void injectSharedStorageUtils(TosDialogFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectLogger(TosDialogFragment instance, Logger logger) {
    // The logger is written last, so it stays unset if either earlier provider fails during
    // injectMembers.
    instance.logger = logger;
  }
}
