/*
 * Fills the injected fields of a TaskDetailFragment through Dagger's MembersInjector contract.
 * create keeps six Providers: the ViewModel factory, the shared storage helper, a coroutine
 * dispatcher tagged with the MainDispatcher qualifier, the analytics wrapper, the Markwon renderer
 * and the feature toggle repository. injectMembers reads each Provider once and passes the value
 * to a static helper that writes one field. The helpers can also be called alone.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskDetailFragment_MembersInjector implements MembersInjector<TaskDetailFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * A plain CoroutineDispatcher Provider would also type-check here, because the repository
   * factories in this package take that type too, so this slot must come from the MainDispatcher
   * binding.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public TaskDetailFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.markwonProvider = markwonProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  public static MembersInjector<TaskDetailFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new TaskDetailFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider, mainDispatcherProvider, analyticsWrapperProvider, markwonProvider, featureToggleRepositoryCoProvider);
  }

  @Override
  public void injectMembers(TaskDetailFragment instance) {
    // Six writes run in the listed order; an exception from any Provider stops the sequence and
    // leaves the later fields unset.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    // Nothing here checks the qualifier; the value stored is whatever the Provider returns.
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  public static void injectViewModelsFactory(TaskDetailFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // Single field write; the fragment field must be non-private for this to compile.
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectSharedStorageUtils(TaskDetailFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  /**
   * The MainDispatcher qualifier records which CoroutineDispatcher binding feeds this field, since
   * the type alone cannot tell dispatchers apart.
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

  /**
   * Stores the Markwon instance unchecked, like every helper in this class.
   */
  public static void injectMarkwon(TaskDetailFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  /**
   * Here the field keeps the Co suffix, unlike ComposeTaskFragment, whose matching field is
   * featureToggleRepository.
   */
  public static void injectFeatureToggleRepositoryCo(TaskDetailFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
