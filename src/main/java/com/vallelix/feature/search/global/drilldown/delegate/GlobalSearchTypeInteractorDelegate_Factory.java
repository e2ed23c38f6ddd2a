/*
 * Builds GlobalSearchTypeInteractorDelegate instances for Dagger from eight dependency providers.
 * The providers are captured once at construction. Each get call asks every provider for a value
 * in the constructor's parameter order and hands the values to newInstance, which calls the
 * delegate's constructor directly. Callers holding javax.inject providers use the create overload
 * that wraps them with Providers.asDaggerProvider, while callers already holding Dagger providers
 * use the other overload unchanged. newInstance is public and static, so a delegate can also be
 * built from ready values without any provider.
 */
package com.vallelix.feature.search.global.drilldown.delegate;

import com.vallelix.feature.search.global.usecase.GlobalSearchForAllResultsUseCase;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository;
import com.vallelix.usecase.CheckPermissionsUseCase;
import com.vallelix.usecase.GetFeedbackFormUrlUseCase;
import com.vallelix.usecase.GetLocalizedGroupUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GlobalSearchTypeInteractorDelegate_Factory implements Provider<GlobalSearchTypeInteractorDelegate> {
  /**
   * The factory stores providers rather than resolved values, so nothing is fetched until get
   * runs; each of the eight fields is final and set only in the constructor.
   */
  private final Provider<GlobalSearchForAllResultsUseCase> globalSearchForAllResultsUseCaseProvider;

  private final Provider<GlobalSearchAllResultsRepository> globalSearchAllResultsRepositoryProvider;

  private final Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider;

  private final Provider<GetLocalizedGroupUseCase> getLocalizedGroupUseCaseProvider;

  /**
   * Supplies the CoroutineDispatcher that goes to the delegate's dispatcher parameter; this
   * factory does not itself choose which dispatcher that is.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory resolves no
   * dependency.
   */
  public GlobalSearchTypeInteractorDelegate_Factory(
      Provider<GlobalSearchForAllResultsUseCase> globalSearchForAllResultsUseCaseProvider,
      Provider<GlobalSearchAllResultsRepository> globalSearchAllResultsRepositoryProvider,
      Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider,
      Provider<GetLocalizedGroupUseCase> getLocalizedGroupUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.globalSearchForAllResultsUseCaseProvider = globalSearchForAllResultsUseCaseProvider;
    this.globalSearchAllResultsRepositoryProvider = globalSearchAllResultsRepositoryProvider;
    this.getFeedbackFormUrlUseCaseProvider = getFeedbackFormUrlUseCaseProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.checkPermissionsUseCaseProvider = checkPermissionsUseCaseProvider;
    this.getLocalizedGroupUseCaseProvider = getLocalizedGroupUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  /**
   * Returns a new delegate on every call, since newInstance always invokes the constructor.
   * Whether delegates share any of the eight dependencies depends on what each provider returns: a
   * provider that hands back the same repository object each time makes every delegate share it.
   * Java evaluates the arguments left to right, so if one provider's get throws, no delegate is
   * made and the providers after it in the list are not asked.
   */
  @Override
  public GlobalSearchTypeInteractorDelegate get() {
    return newInstance(globalSearchForAllResultsUseCaseProvider.get(), globalSearchAllResultsRepositoryProvider.get(), getFeedbackFormUrlUseCaseProvider.get(), featureToggleRepositoryProvider.get(), checkPermissionsUseCaseProvider.get(), getLocalizedGroupUseCaseProvider.get(), ioDispatcherProvider.get(), sharedStorageUtilsProvider.get());
  }

  /**
   * Adapts javax.inject providers by wrapping each with Providers.asDaggerProvider before
   * constructing the factory, keeping the eight arguments in the same order.
   */
  public static GlobalSearchTypeInteractorDelegate_Factory create(
      javax.inject.Provider<GlobalSearchForAllResultsUseCase> globalSearchForAllResultsUseCaseProvider,
      javax.inject.Provider<GlobalSearchAllResultsRepository> globalSearchAllResultsRepositoryProvider,
      javax.inject.Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      javax.inject.Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider,
      javax.inject.Provider<GetLocalizedGroupUseCase> getLocalizedGroupUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GlobalSearchTypeInteractorDelegate_Factory(Providers.asDaggerProvider(globalSearchForAllResultsUseCaseProvider), Providers.asDaggerProvider(globalSearchAllResultsRepositoryProvider), Providers.asDaggerProvider(getFeedbackFormUrlUseCaseProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(checkPermissionsUseCaseProvider), Providers.asDaggerProvider(getLocalizedGroupUseCaseProvider), Providers.asDaggerProvider(ioDispatcherProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers; it passes them through unwrapped.
   */
  public static GlobalSearchTypeInteractorDelegate_Factory create(
      Provider<GlobalSearchForAllResultsUseCase> globalSearchForAllResultsUseCaseProvider,
      Provider<GlobalSearchAllResultsRepository> globalSearchAllResultsRepositoryProvider,
      Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider,
      Provider<GetLocalizedGroupUseCase> getLocalizedGroupUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GlobalSearchTypeInteractorDelegate_Factory(globalSearchForAllResultsUseCaseProvider, globalSearchAllResultsRepositoryProvider, getFeedbackFormUrlUseCaseProvider, featureToggleRepositoryProvider, checkPermissionsUseCaseProvider, getLocalizedGroupUseCaseProvider, ioDispatcherProvider, sharedStorageUtilsProvider);
  }

  /**
   * Takes already resolved values, so it is the way to build a delegate without any provider; get
   * also goes through it.
   */
  public static GlobalSearchTypeInteractorDelegate newInstance(
      GlobalSearchForAllResultsUseCase globalSearchForAllResultsUseCase,
      GlobalSearchAllResultsRepository globalSearchAllResultsRepository,
      GetFeedbackFormUrlUseCase getFeedbackFormUrlUseCase,
      FeatureToggleRepositoryCo featureToggleRepository,
      CheckPermissionsUseCase checkPermissionsUseCase,
      GetLocalizedGroupUseCase getLocalizedGroupUseCase, CoroutineDispatcher dispatcher,
      SharedStorageUtils sharedStorageUtils) {
    return new GlobalSearchTypeInteractorDelegate(globalSearchForAllResultsUseCase, globalSearchAllResultsRepository, getFeedbackFormUrlUseCase, featureToggleRepository, checkPermissionsUseCase, getLocalizedGroupUseCase, dispatcher, sharedStorageUtils);
  }
}
