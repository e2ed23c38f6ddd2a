/*
 * Produces LoadTasksTabCountUseCase objects for Dagger from a SharedPreferenceRepository provider
 * and a FetchAndStoreTasksUseCase provider. The second dependency is itself a use case; it is
 * resolved through its provider inside get() before this use case is created.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.usecase.FetchAndStoreTasksUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LoadTasksTabCountUseCase_Factory implements Factory<LoadTasksTabCountUseCase> {
  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider;

  public LoadTasksTabCountUseCase_Factory(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider) {
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.fetchAndStoreTasksUseCaseProvider = fetchAndStoreTasksUseCaseProvider;
  }

  @Override
  public LoadTasksTabCountUseCase get() {
    // Both providers are resolved on every call, the preference repository first. A new use case
    // is returned each time.
    return newInstance(sharedPreferenceRepositoryProvider.get(), fetchAndStoreTasksUseCaseProvider.get());
  }

  public static LoadTasksTabCountUseCase_Factory create(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider) {
    return new LoadTasksTabCountUseCase_Factory(sharedPreferenceRepositoryProvider, fetchAndStoreTasksUseCaseProvider);
  }

  /**
   * Takes the two dependencies directly, in constructor order, for callers that already hold them.
   */
  public static LoadTasksTabCountUseCase newInstance(
      SharedPreferenceRepository sharedPreferenceRepository,
      FetchAndStoreTasksUseCase fetchAndStoreTasksUseCase) {
    return new LoadTasksTabCountUseCase(sharedPreferenceRepository, fetchAndStoreTasksUseCase);
  }
}
