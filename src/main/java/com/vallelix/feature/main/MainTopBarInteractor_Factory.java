/*
 * Builds a MainTopBarInteractor from six dependencies, each taken from its own Provider. The
 * constructor or either create overload stores the providers. get() then calls newInstance with
 * one value from every provider, and newInstance forwards them to the MainTopBarInteractor
 * constructor in the same order. newInstance can also be called directly when the dependencies are
 * already at hand.
 */
package com.vallelix.feature.main;

import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.CheckIsAnnouncementAvailableUseCase;
import com.vallelix.usecase.GetComposeOptionsUseCase;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainTopBarInteractor_Factory implements Provider<MainTopBarInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<GetComposeOptionsUseCase> toggledGetComposeOptionsUseCaseProvider;

  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<CheckIsAnnouncementAvailableUseCase> checkIsAnnouncementAvailableUseCaseProvider;

  /**
   * Passed through unchanged to the interactor as its ioDispatcher; this factory never uses the
   * dispatcher itself.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Only keeps the providers and calls none of them, so no dependency is created until get() runs.
   */
  public MainTopBarInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<GetComposeOptionsUseCase> toggledGetComposeOptionsUseCaseProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<CheckIsAnnouncementAvailableUseCase> checkIsAnnouncementAvailableUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.toggledGetComposeOptionsUseCaseProvider = toggledGetComposeOptionsUseCaseProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.checkIsAnnouncementAvailableUseCaseProvider = checkIsAnnouncementAvailableUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainTopBarInteractor get() {
    // Every call asks all six providers again and builds a new interactor, so whether two
    // interactors share a dependency depends only on the providers supplied. Java evaluates the
    // arguments left to right, so the providers are queried in field order, user repository first
    // and I/O dispatcher last. A provider that throws stops the later ones from being queried, and
    // no interactor is built.
    return newInstance(userRepositoryProvider.get(), featureToggleRepositoryProvider.get(), toggledGetComposeOptionsUseCaseProvider.get(), sharedPreferenceRepositoryProvider.get(), checkIsAnnouncementAvailableUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Accepts javax.inject providers and adapts each with Providers.asDaggerProvider, so the fields
   * can hold the dagger.internal.Provider type.
   */
  public static MainTopBarInteractor_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      javax.inject.Provider<GetComposeOptionsUseCase> toggledGetComposeOptionsUseCaseProvider,
      javax.inject.Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      javax.inject.Provider<CheckIsAnnouncementAvailableUseCase> checkIsAnnouncementAvailableUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainTopBarInteractor_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(toggledGetComposeOptionsUseCaseProvider), Providers.asDaggerProvider(sharedPreferenceRepositoryProvider), Providers.asDaggerProvider(checkIsAnnouncementAvailableUseCaseProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  /**
   * Takes providers that already have the dagger.internal.Provider type and stores them as they
   * are, with no wrapping.
   */
  public static MainTopBarInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<GetComposeOptionsUseCase> toggledGetComposeOptionsUseCaseProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<CheckIsAnnouncementAvailableUseCase> checkIsAnnouncementAvailableUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainTopBarInteractor_Factory(userRepositoryProvider, featureToggleRepositoryProvider, toggledGetComposeOptionsUseCaseProvider, sharedPreferenceRepositoryProvider, checkIsAnnouncementAvailableUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * No null checks happen here; whatever values arrive go straight to the MainTopBarInteractor
   * constructor.
   */
  public static MainTopBarInteractor newInstance(UserRepository userRepository,
      FeatureToggleRepositoryCo featureToggleRepository,
      GetComposeOptionsUseCase toggledGetComposeOptionsUseCase,
      SharedPreferenceRepository sharedPreferenceRepository,
      CheckIsAnnouncementAvailableUseCase checkIsAnnouncementAvailableUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new MainTopBarInteractor(userRepository, featureToggleRepository, toggledGetComposeOptionsUseCase, sharedPreferenceRepository, checkIsAnnouncementAvailableUseCase, ioDispatcher);
  }
}
