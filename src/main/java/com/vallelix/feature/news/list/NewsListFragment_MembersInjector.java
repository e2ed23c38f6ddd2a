/*
 * Sets six dependency fields of a NewsListFragment, among them a FeatureToggleRepository, a
 * ListenForNewsUpdateUseCase, a NewsListMapper and a MembershipsService. Providers for all six are
 * stored at construction, either directly or after wrapping javax.inject providers. injectMembers
 * then calls get on each provider once and passes the value to the matching static inject method,
 * which assigns the fragment field. The static methods also work on their own to set a single
 * field.
 */
package com.vallelix.feature.news.list;

import com.vallelix.service.MembershipsService;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * The field name differs from its type: it holds a Provider of ListenForNewsUpdateUseCase and
   * feeds the fragment's newsUpdateUseCase field through injectNewsUpdateUseCase.
   */
  private final Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider;

  /**
   * NewsListMapper has no import, so it resolves from this same package.
   */
  private final Provider<NewsListMapper> newsListMapperProvider;

  private final Provider<MembershipsService> membershipsServiceProvider;

  public NewsListFragment_MembersInjector(
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsListMapper> newsListMapperProvider,
      Provider<MembershipsService> membershipsServiceProvider) {
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.newsUpdateUseCaseProvider = newsUpdateUseCaseProvider;
    this.newsListMapperProvider = newsListMapperProvider;
    this.membershipsServiceProvider = membershipsServiceProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      Provider<NewsListMapper> newsListMapperProvider,
      Provider<MembershipsService> membershipsServiceProvider) {
    return new NewsListFragment_MembersInjector(featureToggleRepositoryProvider, sharedStorageUtilsProvider, analyticsWrapperProvider, newsUpdateUseCaseProvider, newsListMapperProvider, membershipsServiceProvider);
  }

  /**
   * Wraps all six javax.inject providers with Providers.asDaggerProvider, keeping the
   * constructor's parameter order so each provider reaches its matching field.
   */
  public static MembersInjector<NewsListFragment> create(
      javax.inject.Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<ListenForNewsUpdateUseCase> newsUpdateUseCaseProvider,
      javax.inject.Provider<NewsListMapper> newsListMapperProvider,
      javax.inject.Provider<MembershipsService> membershipsServiceProvider) {
    return new NewsListFragment_MembersInjector(Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(newsUpdateUseCaseProvider), Providers.asDaggerProvider(newsListMapperProvider), Providers.asDaggerProvider(membershipsServiceProvider));
  }

  /**
   * Makes one get per provider per call, six in all, in field order. If get on the fourth provider
   * throws, the repository, storage and analytics fields are already set, while the use case,
   * mapper and memberships fields keep their earlier values.
   */
  @Override
  public void injectMembers(NewsListFragment instance) {
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectNewsUpdateUseCase(instance, newsUpdateUseCaseProvider.get());
    injectNewsListMapper(instance, newsListMapperProvider.get());
    injectMembershipsService(instance, membershipsServiceProvider.get());
  }

  /**
   * The static setters assign directly without null checks; every target field must be accessible
   * from this package, and a null argument is stored as is.
   */
  public static void injectFeatureToggleRepository(NewsListFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectSharedStorageUtils(NewsListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectAnalyticsWrapper(NewsListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectNewsUpdateUseCase(NewsListFragment instance,
      ListenForNewsUpdateUseCase newsUpdateUseCase) {
    instance.newsUpdateUseCase = newsUpdateUseCase;
  }

  public static void injectNewsListMapper(NewsListFragment instance,
      NewsListMapper newsListMapper) {
    instance.newsListMapper = newsListMapper;
  }

  /**
   * This is the last setter in injectMembers' order, so after a full injectMembers call the other
   * five fields have been set before this one.
   */
  public static void injectMembershipsService(NewsListFragment instance,
      MembershipsService membershipsService) {
    instance.membershipsService = membershipsService;
  }
}
