/*
 * Builds ComposeLegacyBridgeViewModel objects, each wired to an interactor drawn from the stored
 * provider when get() is called. The two create() overloads differ only in provider type, and the
 * javax.inject form is adapted to Dagger's Provider first.
 */
package com.vallelix.util.bridge;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComposeLegacyBridgeViewModel_Factory implements Provider<ComposeLegacyBridgeViewModel> {
  private final Provider<ComposeLegacyBridgeInteractor> composeLegacyBridgeInteractorProvider;

  public ComposeLegacyBridgeViewModel_Factory(
      Provider<ComposeLegacyBridgeInteractor> composeLegacyBridgeInteractorProvider) {
    this.composeLegacyBridgeInteractorProvider = composeLegacyBridgeInteractorProvider;
  }

  @Override
  public ComposeLegacyBridgeViewModel get() {
    // The provider is asked again on each call, so whether the interactor is shared or fresh
    // depends on how that provider was bound.
    return newInstance(composeLegacyBridgeInteractorProvider.get());
  }

  public static ComposeLegacyBridgeViewModel_Factory create(
      javax.inject.Provider<ComposeLegacyBridgeInteractor> composeLegacyBridgeInteractorProvider) {
    return new ComposeLegacyBridgeViewModel_Factory(Providers.asDaggerProvider(composeLegacyBridgeInteractorProvider));
  }

  public static ComposeLegacyBridgeViewModel_Factory create(
      Provider<ComposeLegacyBridgeInteractor> composeLegacyBridgeInteractorProvider) {
    return new ComposeLegacyBridgeViewModel_Factory(composeLegacyBridgeInteractorProvider);
  }

  // Direct construction path for callers that already hold an interactor, with no provider
  // involved.
  public static ComposeLegacyBridgeViewModel newInstance(
      ComposeLegacyBridgeInteractor composeLegacyBridgeInteractor) {
    return new ComposeLegacyBridgeViewModel(composeLegacyBridgeInteractor);
  }
}
