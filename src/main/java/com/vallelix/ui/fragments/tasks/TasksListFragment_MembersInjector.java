/*
 * Fills the five injected fields of a TasksListFragment through Dagger's MembersInjector contract:
 * the ViewModel factory, the analytics wrapper, the feature toggle repository, the shared storage
 * helper and a coroutine dispatcher tagged with the MainDispatcher qualifier. create keeps one
 * Provider per field. injectMembers reads each Provider once, in that order, and passes the value
 * to a static helper that writes one field, so any helper can also set its field alone.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TasksListFragment_MembersInjector implements MembersInjector<TasksListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * Feeds the fragment's featureToggleRepositoryCo field, the same name TaskDetailFragment uses.
   */
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TasksListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    // Providers are kept, not read, at construction; nothing is fetched until injectMembers runs.
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TasksListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TasksListFragment_MembersInjector(viewModelsFactoryProvider, analyticsWrapperProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(TasksListFragment instance) {
    // One Provider is read per field, in the listed order; a throwing Provider leaves the later
    // fields unset, since nothing here catches the exception.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectViewModelsFactory(TasksListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalyticsWrapper(TasksListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepositoryCo(TasksListFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    // Stores the repository as given, with no checks beyond the parameter type.
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectSharedStorageUtils(TasksListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  /**
   * The qualifier records that this field takes the MainDispatcher binding; the
   * CoroutineDispatcher type alone would not pick it out.
   */
  @MainDispatcher
  public static void injectMainDispatcher(TasksListFragment instance,
      CoroutineDispatcher mainDispatcher) {
    // Direct field write, so mainDispatcher in the fragment must not be private.
    instance.mainDispatcher = mainDispatcher;
  }
}
