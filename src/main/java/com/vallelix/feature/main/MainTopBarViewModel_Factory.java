/*
 * Builds a MainTopBarViewModel from a MainTopBarInteractor, CommonMappers and StringProvider, each
 * drawn from a stored Provider. get() queries the three providers in that order and passes the
 * results to newInstance, which calls the constructor. The two create overloads differ only in
 * whether javax.inject providers are first wrapped with Providers.asDaggerProvider.
 */
package com.vallelix.feature.main;

import com.vallelix.ui.models.mappers.CommonMappers;
import com.vallelix.usecase.StringProvider;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainTopBarViewModel_Factory implements Provider<MainTopBarViewModel> {
  private final Provider<MainTopBarInteractor> interactorProvider;

  private final Provider<CommonMappers> commonMappersProvider;

  /**
   * Unlike its sibling fields, this one lacks the Provider suffix, yet it holds a Provider:
   * stringProvider.get() yields a StringProvider.
   */
  private final Provider<StringProvider> stringProvider;

  public MainTopBarViewModel_Factory(Provider<MainTopBarInteractor> interactorProvider,
      Provider<CommonMappers> commonMappersProvider, Provider<StringProvider> stringProvider) {
    this.interactorProvider = interactorProvider;
    this.commonMappersProvider = commonMappersProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public MainTopBarViewModel get() {
    // Each call makes a new view model and asks interactorProvider afresh, so a provider that
    // builds per call gives every view model a separate interactor.
    return newInstance(interactorProvider.get(), commonMappersProvider.get(), stringProvider.get());
  }

  public static MainTopBarViewModel_Factory create(
      javax.inject.Provider<MainTopBarInteractor> interactorProvider,
      javax.inject.Provider<CommonMappers> commonMappersProvider,
      javax.inject.Provider<StringProvider> stringProvider) {
    return new MainTopBarViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(commonMappersProvider), Providers.asDaggerProvider(stringProvider));
  }

  public static MainTopBarViewModel_Factory create(Provider<MainTopBarInteractor> interactorProvider,
      Provider<CommonMappers> commonMappersProvider, Provider<StringProvider> stringProvider) {
    return new MainTopBarViewModel_Factory(interactorProvider, commonMappersProvider, stringProvider);
  }

  public static MainTopBarViewModel newInstance(MainTopBarInteractor interactor,
      CommonMappers commonMappers, StringProvider stringProvider) {
    return new MainTopBarViewModel(interactor, commonMappers, stringProvider);
  }
}
