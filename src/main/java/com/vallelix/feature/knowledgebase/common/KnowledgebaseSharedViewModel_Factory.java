/*
 * Builds KnowledgebaseSharedViewModel from a single interactor Provider. The provider is stored at
 * construction and queried only when get() runs. get() then passes the interactor to newInstance,
 * which calls the view model's constructor.
 */
package com.vallelix.feature.knowledgebase.common;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgebaseSharedViewModel_Factory implements Provider<KnowledgebaseSharedViewModel> {
  private final Provider<KnowledgebaseSharedInteractor> interactorProvider;

  public KnowledgebaseSharedViewModel_Factory(
      Provider<KnowledgebaseSharedInteractor> interactorProvider) {
    // Stores the provider without calling it; the interactor is resolved later, in get().
    this.interactorProvider = interactorProvider;
  }

  @Override
  public KnowledgebaseSharedViewModel get() {
    // Resolves an interactor on each call, so every get() creates a separate view model.
    return newInstance(interactorProvider.get());
  }

  public static KnowledgebaseSharedViewModel_Factory create(
      javax.inject.Provider<KnowledgebaseSharedInteractor> interactorProvider) {
    // Wraps a javax.inject provider with Providers.asDaggerProvider.
    return new KnowledgebaseSharedViewModel_Factory(Providers.asDaggerProvider(interactorProvider));
  }

  public static KnowledgebaseSharedViewModel_Factory create(
      Provider<KnowledgebaseSharedInteractor> interactorProvider) {
    // Uses a dagger provider as given.
    return new KnowledgebaseSharedViewModel_Factory(interactorProvider);
  }

  public static KnowledgebaseSharedViewModel newInstance(
      KnowledgebaseSharedInteractor interactor) {
    return new KnowledgebaseSharedViewModel(interactor);
  }
}
