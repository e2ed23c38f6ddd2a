/*
 * Creates QuizInteractor objects from a JourneysRepository provider: get asks the provider for a
 * repository and passes it to newInstance, which calls the QuizInteractor constructor.
 */
package com.vallelix.feature.quiz;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizInteractor_Factory implements Factory<QuizInteractor> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public QuizInteractor_Factory(Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public QuizInteractor get() {
    // The repository is fetched on each get, so every interactor receives whatever instance the
    // provider returns at that moment.
    return newInstance(journeysRepositoryProvider.get());
  }

  public static QuizInteractor_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new QuizInteractor_Factory(journeysRepositoryProvider);
  }

  public static QuizInteractor newInstance(JourneysRepository journeysRepository) {
    return new QuizInteractor(journeysRepository);
  }
}
