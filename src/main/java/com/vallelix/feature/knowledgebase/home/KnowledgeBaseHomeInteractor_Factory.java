/*
 * Builds KnowledgeBaseHomeInteractor instances from two providers, one for the pages interactor
 * delegate and one for the network repository. The factory stores both providers, and on each get
 * it pulls one value from each and passes them to newInstance, which calls the constructor. The
 * two create overloads differ only in the provider type they accept, and the javax.inject one
 * wraps each argument with Providers.asDaggerProvider first.
 */
package com.vallelix.feature.knowledgebase.home;

import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseHomeInteractor_Factory implements Provider<KnowledgeBaseHomeInteractor> {
  private final Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public KnowledgeBaseHomeInteractor_Factory(
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.knowledgeBasePagesInteractorDelegateProvider = knowledgeBasePagesInteractorDelegateProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  @Override
  public KnowledgeBaseHomeInteractor get() {
    // Each call asks both providers again, so whether interactors share a delegate or repository
    // depends on what those providers return on each call.
    return newInstance(knowledgeBasePagesInteractorDelegateProvider.get(), networkRepositoryCoProvider.get());
  }

  public static KnowledgeBaseHomeInteractor_Factory create(
      javax.inject.Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      javax.inject.Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new KnowledgeBaseHomeInteractor_Factory(Providers.asDaggerProvider(knowledgeBasePagesInteractorDelegateProvider), Providers.asDaggerProvider(networkRepositoryCoProvider));
  }

  public static KnowledgeBaseHomeInteractor_Factory create(
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new KnowledgeBaseHomeInteractor_Factory(knowledgeBasePagesInteractorDelegateProvider, networkRepositoryCoProvider);
  }

  public static KnowledgeBaseHomeInteractor newInstance(
      KnowledgeBasePagesInteractorDelegate knowledgeBasePagesInteractorDelegate,
      NetworkRepositoryCo networkRepositoryCo) {
    // Arguments reach the constructor in the same order: delegate first, then repository.
    return new KnowledgeBaseHomeInteractor(knowledgeBasePagesInteractorDelegate, networkRepositoryCo);
  }
}
