/*
 * Creates KnowledgeBaseSearchViewModel from the knowledge base mappers, the pages repository and
 * the search interactor. get pulls one value from each of the three stored providers and passes
 * them through newInstance to the view model constructor, so every call yields a new view model.
 * The create overloads differ only in accepting javax.inject or dagger.internal providers, and the
 * javax.inject ones are adapted through Providers.asDaggerProvider.
 */
package com.vallelix.feature.knowledgebase.search;

import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseSearchViewModel_Factory implements Provider<KnowledgeBaseSearchViewModel> {
  private final Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider;

  /**
   * The view model receives the repository directly, and KnowledgeBaseSearchInteractor also takes
   * one in its constructor, so whether the two are the same object depends on how the repository
   * is provided.
   */
  private final Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider;

  private final Provider<KnowledgeBaseSearchInteractor> interactorProvider;

  public KnowledgeBaseSearchViewModel_Factory(
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseSearchInteractor> interactorProvider) {
    this.knowledgeBaseMappersProvider = knowledgeBaseMappersProvider;
    this.knowledgeBasePagesRepositoryProvider = knowledgeBasePagesRepositoryProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public KnowledgeBaseSearchViewModel get() {
    // Calling interactorProvider.get() here runs that provider's own work, so building the view
    // model can in turn build an interactor and its five dependencies.
    return newInstance(knowledgeBaseMappersProvider.get(), knowledgeBasePagesRepositoryProvider.get(), interactorProvider.get());
  }

  public static KnowledgeBaseSearchViewModel_Factory create(
      javax.inject.Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      javax.inject.Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      javax.inject.Provider<KnowledgeBaseSearchInteractor> interactorProvider) {
    return new KnowledgeBaseSearchViewModel_Factory(Providers.asDaggerProvider(knowledgeBaseMappersProvider), Providers.asDaggerProvider(knowledgeBasePagesRepositoryProvider), Providers.asDaggerProvider(interactorProvider));
  }

  public static KnowledgeBaseSearchViewModel_Factory create(
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseSearchInteractor> interactorProvider) {
    return new KnowledgeBaseSearchViewModel_Factory(knowledgeBaseMappersProvider, knowledgeBasePagesRepositoryProvider, interactorProvider);
  }

  public static KnowledgeBaseSearchViewModel newInstance(KnowledgeBaseMappers knowledgeBaseMappers,
      KnowledgeBasePagesRepository knowledgeBasePagesRepository,
      KnowledgeBaseSearchInteractor interactor) {
    return new KnowledgeBaseSearchViewModel(knowledgeBaseMappers, knowledgeBasePagesRepository, interactor);
  }
}
