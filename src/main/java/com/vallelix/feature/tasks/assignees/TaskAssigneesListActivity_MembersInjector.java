/*
 * Sets the single SharedStorageUtils field of a TaskAssigneesListActivity from a stored provider.
 * The create overloads take a Dagger provider, or a javax.inject provider that is wrapped with
 * Providers.asDaggerProvider. The provider is only queried when injectMembers runs, and it is
 * queried again on each injection. The static setter assigns the field directly, with no null
 * check.
 */
package com.vallelix.feature.tasks.assignees;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TaskAssigneesListActivity_MembersInjector implements MembersInjector<TaskAssigneesListActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public TaskAssigneesListActivity_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<TaskAssigneesListActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new TaskAssigneesListActivity_MembersInjector(sharedStorageUtilsProvider);
  }

  public static MembersInjector<TaskAssigneesListActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new TaskAssigneesListActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(TaskAssigneesListActivity instance) {
    // A failure inside get() propagates out of injectMembers and leaves the field unchanged.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectSharedStorageUtils(TaskAssigneesListActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
