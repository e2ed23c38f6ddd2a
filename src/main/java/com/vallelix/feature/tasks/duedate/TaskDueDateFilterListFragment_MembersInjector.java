/*
 * Sets the view-model factory on a TaskDueDateFilterListFragment. Only the Provider is stored;
 * injectMembers reads one factory from it per call and hands it to the static setter, which
 * assigns the fragment's field.
 */
package com.vallelix.feature.tasks.duedate;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDueDateFilterListFragment_MembersInjector implements MembersInjector<TaskDueDateFilterListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public TaskDueDateFilterListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<TaskDueDateFilterListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new TaskDueDateFilterListFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(TaskDueDateFilterListFragment instance) {
    // The fragment passed in must be non-null, since the setter dereferences it to write the
    // field.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Overwrites any factory already set and accepts a null argument without complaint.
   */
  public static void injectViewModelsFactory(TaskDueDateFilterListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
