/*
 * Fills two fields of a KnowledgeBaseFragment, the analytics wrapper and the feature toggle
 * repository, from two stored providers. Either create overload builds the injector. injectMembers
 * then asks each provider for a value and hands it to the matching static setter. Code that
 * already holds the values can call the two static setters on their own.
 */
package com.vallelix.feature.knowledgebase;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseFragment_MembersInjector implements MembersInjector<KnowledgeBaseFragment> {
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  public KnowledgeBaseFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
  }

  public static MembersInjector<KnowledgeBaseFragment> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    return new KnowledgeBaseFragment_MembersInjector(analyticsWrapperProvider, featureToggleRepositoryProvider);
  }

  public static MembersInjector<KnowledgeBaseFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    // Adapts each javax.inject provider separately, in constructor order: analytics first, toggles
    // second.
    return new KnowledgeBaseFragment_MembersInjector(Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider));
  }

  @Override
  public void injectMembers(KnowledgeBaseFragment instance) {
    // Sets the analytics wrapper before the feature toggle repository. If the first provider's get
    // throws, the repository field stays unset.
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
  }

  public static void injectAnalyticsWrapper(KnowledgeBaseFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  /**
   * Writes the field directly with no null check, so a null repository is stored as given.
   */
  public static void injectFeatureToggleRepository(KnowledgeBaseFragment instance,
      FeatureToggleRepositoryCo featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }
}
