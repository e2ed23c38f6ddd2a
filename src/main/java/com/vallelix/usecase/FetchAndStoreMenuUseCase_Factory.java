/*
 * Builds FetchAndStoreMenuUseCase for dependency injection from six providers. No dependency is
 * resolved when the factory is built. Each get call asks every provider for a value at that moment
 * and passes all six, in constructor order, to newInstance. Whether dependencies are shared
 * between use cases therefore depends on the providers, not on this class. The two create
 * overloads differ only in also accepting javax.inject providers, which are adapted to Dagger
 * providers first.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.MenuService;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.menu.MenuRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

import io.reactivex.rxjava3.core.Scheduler;

public final class FetchAndStoreMenuUseCase_Factory implements Provider<FetchAndStoreMenuUseCase> {
  /**
   * Fields hold providers, not values, so the menu service and the rest are created or looked up
   * only when get runs.
   */
  private final Provider<MenuService> menuServiceProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<ParseUrlForNavigationUseCase> parseUrlForNavigationUseCaseProvider;

  private final Provider<FetchAndStoreMenuUseCase.RequestDelayer> requestDelayerProvider;

  /**
   * The Scheduler is passed through to the use case unchanged; which scheduler arrives depends on
   * the binding behind this provider.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  public FetchAndStoreMenuUseCase_Factory(Provider<MenuService> menuServiceProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<ParseUrlForNavigationUseCase> parseUrlForNavigationUseCaseProvider,
      Provider<FetchAndStoreMenuUseCase.RequestDelayer> requestDelayerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.menuServiceProvider = menuServiceProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.parseUrlForNavigationUseCaseProvider = parseUrlForNavigationUseCaseProvider;
    this.requestDelayerProvider = requestDelayerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public FetchAndStoreMenuUseCase get() {
    // Providers resolve left to right; if one throws, the later ones are not asked and no use case
    // is built.
    return newInstance(menuServiceProvider.get(), menuRepositoryProvider.get(), featureToggleRepositoryProvider.get(), parseUrlForNavigationUseCaseProvider.get(), requestDelayerProvider.get(), ioSchedulerProvider.get());
  }

  public static FetchAndStoreMenuUseCase_Factory create(
      javax.inject.Provider<MenuService> menuServiceProvider,
      javax.inject.Provider<MenuRepository> menuRepositoryProvider,
      javax.inject.Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      javax.inject.Provider<ParseUrlForNavigationUseCase> parseUrlForNavigationUseCaseProvider,
      javax.inject.Provider<FetchAndStoreMenuUseCase.RequestDelayer> requestDelayerProvider,
      javax.inject.Provider<Scheduler> ioSchedulerProvider) {
    // asDaggerProvider adapts each javax.inject provider to Dagger's Provider type, which is what
    // the constructor stores.
    return new FetchAndStoreMenuUseCase_Factory(Providers.asDaggerProvider(menuServiceProvider), Providers.asDaggerProvider(menuRepositoryProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(parseUrlForNavigationUseCaseProvider), Providers.asDaggerProvider(requestDelayerProvider), Providers.asDaggerProvider(ioSchedulerProvider));
  }

  public static FetchAndStoreMenuUseCase_Factory create(Provider<MenuService> menuServiceProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<ParseUrlForNavigationUseCase> parseUrlForNavigationUseCaseProvider,
      Provider<FetchAndStoreMenuUseCase.RequestDelayer> requestDelayerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    // Dagger providers need no adapting and are stored as given.
    return new FetchAndStoreMenuUseCase_Factory(menuServiceProvider, menuRepositoryProvider, featureToggleRepositoryProvider, parseUrlForNavigationUseCaseProvider, requestDelayerProvider, ioSchedulerProvider);
  }

  public static FetchAndStoreMenuUseCase newInstance(MenuService menuService,
      MenuRepository menuRepository, FeatureToggleRepository featureToggleRepository,
      ParseUrlForNavigationUseCase parseUrlForNavigationUseCase,
      FetchAndStoreMenuUseCase.RequestDelayer requestDelayer, Scheduler ioScheduler) {
    // Static, so callers that already hold resolved values can build the use case without any
    // providers.
    return new FetchAndStoreMenuUseCase(menuService, menuRepository, featureToggleRepository, parseUrlForNavigationUseCase, requestDelayer, ioScheduler);
  }
}
