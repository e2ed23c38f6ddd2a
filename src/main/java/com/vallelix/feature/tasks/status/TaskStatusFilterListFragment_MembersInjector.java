/*
 * Sets the view-model factory on a TaskStatusFilterListFragment. injectMembers takes one factory
 * from the stored Provider on each call and passes it to the static setter, the only code here
 * that writes the field.
 */
package com.vallelix.feature.tasks.status;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskStatusFilterListFragment_MembersInjector implements MembersInjector<TaskStatusFilterListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public TaskStatusFilterListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<TaskStatusFilterListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new TaskStatusFilterListFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(TaskStatusFilterListFragment instance) {
    // The instance must be non-null because the setter writes a field on it; the Provider is read
    // before that write.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Usable without a Provider, for example with a hand-made factory; null is stored unchanged.
   */
  public static void injectViewModelsFactory(TaskStatusFilterListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
