/*
 * Creates ObserveTaskSortAndFilterUseCase objects for Dagger, pairing the task sort-and-filter
 * repository with FeatureToggleRepositoryCo. The constructor and create() only store the two
 * providers. Nothing is resolved until get(), which fetches both and passes them through
 * newInstance to the use case constructor.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ObserveTaskSortAndFilterUseCase_Factory implements Factory<ObserveTaskSortAndFilterUseCase> {
  private final Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public ObserveTaskSortAndFilterUseCase_Factory(
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.taskSortAndFilterRepositoryProvider = taskSortAndFilterRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public ObserveTaskSortAndFilterUseCase get() {
    // The sort-and-filter repository is obtained before the feature toggle repository. Each call
    // produces a separate use case instance.
    return newInstance(taskSortAndFilterRepositoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Gives the same result as the public constructor, offered as a static method so callers can
   * obtain the factory without naming the constructor.
   */
  public static ObserveTaskSortAndFilterUseCase_Factory create(
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ObserveTaskSortAndFilterUseCase_Factory(taskSortAndFilterRepositoryProvider, featureToggleRepositoryCoProvider);
  }

  public static ObserveTaskSortAndFilterUseCase newInstance(
      TaskSortAndFilterRepository taskSortAndFilterRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new ObserveTaskSortAndFilterUseCase(taskSortAndFilterRepository, featureToggleRepositoryCo);
  }
}
