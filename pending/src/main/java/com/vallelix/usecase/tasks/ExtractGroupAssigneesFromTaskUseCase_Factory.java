/*
 * Builds ExtractGroupAssigneesFromTaskUseCase objects for Dagger from three providers held in
 * final fields: the group-selection assignees repository, the task repository and
 * SharedStorageUtils. Callers get the factory from the constructor or from create() and then call
 * get(). get() resolves all three providers and hands the results to newInstance in the order the
 * use case constructor takes them.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.task.GroupSelectionTaskAssigneesRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ExtractGroupAssigneesFromTaskUseCase_Factory implements Factory<ExtractGroupAssigneesFromTaskUseCase> {
  private final Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public ExtractGroupAssigneesFromTaskUseCase_Factory(
      Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.groupSelectionTaskAssigneesRepositoryProvider = groupSelectionTaskAssigneesRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public ExtractGroupAssigneesFromTaskUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. Each
    // call returns a new use case object, because newInstance always invokes the constructor.
    return newInstance(groupSelectionTaskAssigneesRepositoryProvider.get(), taskRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static ExtractGroupAssigneesFromTaskUseCase_Factory create(
      Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ExtractGroupAssigneesFromTaskUseCase_Factory(groupSelectionTaskAssigneesRepositoryProvider, taskRepositoryProvider, sharedStorageUtilsProvider);
  }

  /**
   * Because this method is static, code that already holds the concrete dependencies can build the
   * use case without wrapping them in providers. It passes them on in the constructor's parameter
   * order.
   */
  public static ExtractGroupAssigneesFromTaskUseCase newInstance(
      GroupSelectionTaskAssigneesRepository groupSelectionTaskAssigneesRepository,
      TaskRepository taskRepository, SharedStorageUtils sharedStorageUtils) {
    return new ExtractGroupAssigneesFromTaskUseCase(groupSelectionTaskAssigneesRepository, taskRepository, sharedStorageUtils);
  }
}
