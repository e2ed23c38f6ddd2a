/*
 * Creates FetchAndStoreJourneysUseCase objects for Dagger around a single JourneysRepository
 * provider. The provider is stored at construction and read only when get() runs.
 */
package com.vallelix.usecase.journeys;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FetchAndStoreJourneysUseCase_Factory implements Factory<FetchAndStoreJourneysUseCase> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public FetchAndStoreJourneysUseCase_Factory(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public FetchAndStoreJourneysUseCase get() {
    // Each call goes through newInstance, so a new use case is built every time. Whether the
    // repository is shared or new depends on how the provider was bound.
    return newInstance(journeysRepositoryProvider.get());
  }

  public static FetchAndStoreJourneysUseCase_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new FetchAndStoreJourneysUseCase_Factory(journeysRepositoryProvider);
  }

  public static FetchAndStoreJourneysUseCase newInstance(JourneysRepository journeysRepository) {
    return new FetchAndStoreJourneysUseCase(journeysRepository);
  }
}
