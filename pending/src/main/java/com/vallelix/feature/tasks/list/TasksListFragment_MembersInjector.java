/*
 * Populates a TasksListFragment's analytics, feature-toggle, shared-storage and dispatcher fields
 * from four providers stored at construction. The create overloads accept either Dagger's internal
 * Provider or javax.inject.Provider, converting the latter with Providers.asDaggerProvider. After
 * that both feed the same constructor. injectMembers pulls one value per provider and routes it
 * through a static per-field helper. Code holding a ready value may call that helper directly
 * without going through a provider.
 */
package com.vallelix.feature.tasks.list;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TasksListFragment_MembersInjector implements MembersInjector<TasksListFragment> {
  // Holding providers defers resolution to injection time, and each injectMembers call asks every
  // provider again.
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TasksListFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TasksListFragment> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TasksListFragment_MembersInjector(analyticsWrapperProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider, mainDispatcherProvider);
  }

  public static MembersInjector<TasksListFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Four separate adaptations feed the constructor positionally. Reordering these arguments
    // would store a provider under the wrong field only if the generic types still matched, which
    // they do not here.
    return new TasksListFragment_MembersInjector(Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(mainDispatcherProvider));
  }

  @Override
  public void injectMembers(TasksListFragment instance) {
    // Assignments happen in sequence with no field read in between, so order matters only on
    // failure. An exception from a later get() leaves the earlier fields already set on the
    // fragment.
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectAnalyticsWrapper(TasksListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepositoryCo(TasksListFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectSharedStorageUtils(TasksListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  // The qualifier annotation ties this helper to the specifically qualified main dispatcher
  // binding. Pass the dispatcher bound under @MainDispatcher, not an arbitrary
  // CoroutineDispatcher.
  @MainDispatcher
  public static void injectMainDispatcher(TasksListFragment instance,
      CoroutineDispatcher mainDispatcher) {
    // The assignment reaches into the fragment directly, so its mainDispatcher field must stay
    // accessible from this package.
    instance.mainDispatcher = mainDispatcher;
  }
}
