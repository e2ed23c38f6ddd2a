/*
 * Fills four dependency fields of a TasksFragment from providers captured when the injector is
 * built. A caller builds the injector through either create overload and then passes the fragment
 * to injectMembers. injectMembers resolves each provider and hands the value to a static helper
 * that does the single field assignment. The helpers can also be called on their own with a value
 * already in hand, bypassing the providers. The javax.inject overload wraps each argument with
 * Providers.asDaggerProvider, so both paths store the same provider type.
 */
package com.vallelix.feature.tasks.home;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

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
public final class TasksFragment_MembersInjector implements MembersInjector<TasksFragment> {
  // Providers are held instead of values, so dependencies are resolved when injectMembers runs,
  // not when the injector is created.
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TasksFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.toggleRepositoryProvider = toggleRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TasksFragment> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TasksFragment_MembersInjector(analyticsWrapperProvider, listenForTaskUpdatesUseCaseProvider, toggleRepositoryProvider, mainDispatcherProvider);
  }

  public static MembersInjector<TasksFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Each javax.inject.Provider is adapted separately, and the argument order must match the
    // constructor's parameter order.
    return new TasksFragment_MembersInjector(Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(listenForTaskUpdatesUseCaseProvider), Providers.asDaggerProvider(toggleRepositoryProvider), Providers.asDaggerProvider(mainDispatcherProvider));
  }

  @Override
  public void injectMembers(TasksFragment instance) {
    // No step reads another field, so the order carries no dependency between them. Each
    // provider's get() runs once per call. If one get() throws, the fields before it are already
    // set and the later ones are left untouched.
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectListenForTaskUpdatesUseCase(instance, listenForTaskUpdatesUseCaseProvider.get());
    injectToggleRepository(instance, toggleRepositoryProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectAnalyticsWrapper(TasksFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectListenForTaskUpdatesUseCase(TasksFragment instance,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase) {
    instance.listenForTaskUpdatesUseCase = listenForTaskUpdatesUseCase;
  }

  public static void injectToggleRepository(TasksFragment instance,
      FeatureToggleRepositoryCo toggleRepository) {
    instance.toggleRepository = toggleRepository;
  }

  // The @MainDispatcher annotation on this helper matches the qualifier on the target field. Any
  // provider passed for it must supply the dispatcher bound under that qualifier, not just any
  // CoroutineDispatcher.
  @MainDispatcher
  public static void injectMainDispatcher(TasksFragment instance,
      CoroutineDispatcher mainDispatcher) {
    // The same package-visibility rule holds for every field these helpers assign. Making one of
    // them private breaks the direct assignment.
    instance.mainDispatcher = mainDispatcher;
  }
}
