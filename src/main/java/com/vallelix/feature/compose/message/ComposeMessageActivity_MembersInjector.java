/*
 * Fills four injectable fields of a ComposeMessageActivity: a Markwon instance, an analytics
 * wrapper, a feature toggle repository and shared storage utilities. The create overloads build
 * the injector around one provider per field, wrapping javax.inject providers where needed.
 * injectMembers asks each provider for a value and passes it to the matching static setter, which
 * writes the field on the activity directly, so those fields must be reachable from this package.
 * Each setter can also be called alone to set one field without providers.
 */
package com.vallelix.feature.compose.message;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class ComposeMessageActivity_MembersInjector implements MembersInjector<ComposeMessageActivity> {
  private final Provider<Markwon> markwonProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Providers are taken in the same order as the fields; because all four parameter types differ,
   * passing them in the wrong slots fails to compile.
   */
  public ComposeMessageActivity_MembersInjector(Provider<Markwon> markwonProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.markwonProvider = markwonProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<ComposeMessageActivity> create(Provider<Markwon> markwonProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ComposeMessageActivity_MembersInjector(markwonProvider, analyticsWrapperProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider);
  }

  // Wraps javax.inject providers into Dagger providers.
  public static MembersInjector<ComposeMessageActivity> create(
      javax.inject.Provider<Markwon> markwonProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ComposeMessageActivity_MembersInjector(Providers.asDaggerProvider(markwonProvider),
        Providers.asDaggerProvider(analyticsWrapperProvider),
        Providers.asDaggerProvider(featureToggleRepositoryCoProvider),
        Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * Fields are set in declaration order: Markwon, analytics, feature toggles, then shared storage.
   * If a provider's get throws, the fields before it keep their new values and the ones after it
   * are left as they were. Every call reads fresh values from all four providers, so whether
   * instances are shared depends on how the providers are bound.
   */
  @Override
  public void injectMembers(ComposeMessageActivity instance) {
    injectMarkwon(instance, markwonProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * Assigns with no null check, so a null passed here is stored as is; the other three setters
   * behave the same way.
   */
  public static void injectMarkwon(ComposeMessageActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectAnalyticsWrapper(ComposeMessageActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepositoryCo(ComposeMessageActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectSharedStorageUtils(ComposeMessageActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
