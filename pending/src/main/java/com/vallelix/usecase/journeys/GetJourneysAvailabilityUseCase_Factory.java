/*
 * Supplies GetJourneysAvailabilityUseCase instances to Dagger. The factory keeps a provider of
 * JourneysRepository, and each get() asks that provider for a repository and passes it to the
 * constructor through newInstance.
 */
package com.vallelix.usecase.journeys;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class GetJourneysAvailabilityUseCase_Factory implements Factory<GetJourneysAvailabilityUseCase> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public GetJourneysAvailabilityUseCase_Factory(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public GetJourneysAvailabilityUseCase get() {
    // The repository is resolved when get() is called, not when the factory is built, so every
    // call wraps whatever repository the provider returns at that moment in a new use case.
    return newInstance(journeysRepositoryProvider.get());
  }

  public static GetJourneysAvailabilityUseCase_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new GetJourneysAvailabilityUseCase_Factory(journeysRepositoryProvider);
  }

  public static GetJourneysAvailabilityUseCase newInstance(JourneysRepository journeysRepository) {
    return new GetJourneysAvailabilityUseCase(journeysRepository);
  }
}
