/*
 * Sets four fields of a TaskSortFilterOptionsFragment from providers stored when the injector is
 * constructed: shared storage, analytics, feature toggles and the main coroutine dispatcher.
 * Either create overload yields an injector, and the javax.inject variant adapts each argument
 * through Providers.asDaggerProvider first. injectMembers then resolves every provider and
 * delegates each value to a static helper that performs one field assignment. Those helpers can
 * also be called alone when a value is already available.
 */
package com.vallelix.feature.tasks.sorting;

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
public final class TaskSortFilterOptionsFragment_MembersInjector implements MembersInjector<TaskSortFilterOptionsFragment> {
  // Unlike the other injectors, shared storage comes first here. The constructor, both create
  // overloads and injectMembers all follow this same order.
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TaskSortFilterOptionsFragment_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TaskSortFilterOptionsFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TaskSortFilterOptionsFragment_MembersInjector(sharedStorageUtilsProvider, analyticsWrapperProvider, featureToggleRepositoryCoProvider, mainDispatcherProvider);
  }

  public static MembersInjector<TaskSortFilterOptionsFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Each javax.inject.Provider is wrapped individually before reaching the constructor, and the
    // positions must line up with its parameters.
    return new TaskSortFilterOptionsFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(mainDispatcherProvider));
  }

  @Override
  public void injectMembers(TaskSortFilterOptionsFragment instance) {
    // Every injectMembers call queries each provider anew. If a get() throws, the assignments
    // already made stay on the fragment and the rest are skipped.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectSharedStorageUtils(TaskSortFilterOptionsFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectAnalyticsWrapper(TaskSortFilterOptionsFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepositoryCo(TaskSortFilterOptionsFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  // Carries the same qualifier as the fragment's field. A caller supplying the value directly
  // should pass the dispatcher bound under @MainDispatcher, not any other CoroutineDispatcher.
  @MainDispatcher
  public static void injectMainDispatcher(TaskSortFilterOptionsFragment instance,
      CoroutineDispatcher mainDispatcher) {
    // These helpers assign fields directly. Every target field must therefore remain visible to
    // this package, or the assignment fails to compile.
    instance.mainDispatcher = mainDispatcher;
  }
}
