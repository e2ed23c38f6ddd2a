/*
 * Fills the four injected fields of a TasksFragment through Dagger's MembersInjector contract: the
 * ViewModel factory, the analytics wrapper, a ListenForTaskUpdatesUseCase and a coroutine
 * dispatcher tagged with the MainDispatcher qualifier. create keeps one Provider per field.
 * injectMembers reads each Provider once and passes the value to a static helper that writes the
 * field, and those helpers can also be used alone.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TasksFragment_MembersInjector implements MembersInjector<TasksFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * Read once per injectMembers call; whether the fragment gets a shared or a fresh use case
   * depends on that Provider's scope.
   */
  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TasksFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TasksFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TasksFragment_MembersInjector(viewModelsFactoryProvider, analyticsWrapperProvider, listenForTaskUpdatesUseCaseProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(TasksFragment instance) {
    // Fields are written in this order; if a Provider throws, the remaining fields stay unset
    // because nothing here catches the exception.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectListenForTaskUpdatesUseCase(instance, listenForTaskUpdatesUseCaseProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectViewModelsFactory(TasksFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalyticsWrapper(TasksFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectListenForTaskUpdatesUseCase(TasksFragment instance,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase) {
    // Plain field write with no checks; the fragment field must be non-private for this access to
    // compile.
    instance.listenForTaskUpdatesUseCase = listenForTaskUpdatesUseCase;
  }

  /**
   * The qualifier marks which CoroutineDispatcher binding fills mainDispatcher, since the type
   * alone does not separate it from other dispatchers.
   */
  @MainDispatcher
  public static void injectMainDispatcher(TasksFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
