/*
 * Fills five fields of a TaskDetailFragment, including a coroutine dispatcher, from providers this
 * injector stores. The create overloads accept either Dagger providers or javax.inject providers,
 * and the latter are wrapped with Providers.asDaggerProvider so both reach the same constructor.
 * Providers are not touched until injectMembers calls get() on each one and passes the result to a
 * static setter that assigns one field. The setters can also be called on their own to set a
 * single value.
 */
package com.vallelix.feature.tasks.detail;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskDetailFragment_MembersInjector implements MembersInjector<TaskDetailFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Only keeps the providers; a provider that cannot resolve its binding fails during
   * injectMembers, not here.
   */
  public TaskDetailFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.markwonProvider = markwonProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  public static MembersInjector<TaskDetailFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new TaskDetailFragment_MembersInjector(sharedStorageUtilsProvider, mainDispatcherProvider, analyticsWrapperProvider, markwonProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Each javax.inject provider is adapted one by one, and the adapted providers are passed on in
   * the constructor's parameter order.
   */
  public static MembersInjector<TaskDetailFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<Markwon> markwonProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new TaskDetailFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(mainDispatcherProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(markwonProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider));
  }

  /**
   * Sets storage, dispatcher, analytics, Markwon and feature toggles in that order. A get() that
   * throws leaves the earlier fields set and the later ones unset, and each injection requests
   * fresh values from every provider.
   */
  @Override
  public void injectMembers(TaskDetailFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  public static void injectSharedStorageUtils(TaskDetailFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  /**
   * The qualifier marks which dispatcher binding this setter takes. The assignment itself does no
   * checking, so a null is stored as given.
   */
  @MainDispatcher
  public static void injectMainDispatcher(TaskDetailFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectAnalyticsWrapper(TaskDetailFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectMarkwon(TaskDetailFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  /**
   * Assigns the field directly, which requires it to be accessible from this package.
   */
  public static void injectFeatureToggleRepositoryCo(TaskDetailFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
