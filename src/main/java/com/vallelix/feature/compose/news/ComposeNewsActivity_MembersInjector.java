/*
 * Sets the feature toggle repository and analytics fields of a ComposeNewsActivity after the
 * activity is created. One of the create overloads builds the injector around one provider per
 * field, wrapping javax.inject providers when given. injectMembers pulls a value from each
 * provider and passes it to a static setter that writes the field directly, so those fields must
 * be reachable from this package. The setters can also be used alone to set a single field.
 */
package com.vallelix.feature.compose.news;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ComposeNewsActivity_MembersInjector implements MembersInjector<ComposeNewsActivity> {
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * Arguments follow field order, feature toggles first and analytics second, the reverse of the
   * analytics-last order used for the other activities' shared storage.
   */
  public ComposeNewsActivity_MembersInjector(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<ComposeNewsActivity> create(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new ComposeNewsActivity_MembersInjector(featureToggleRepositoryCoProvider, analyticsWrapperProvider);
  }

  // Wraps javax.inject providers into Dagger providers.
  public static MembersInjector<ComposeNewsActivity> create(
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new ComposeNewsActivity_MembersInjector(Providers.asDaggerProvider(featureToggleRepositoryCoProvider),
        Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  /**
   * The feature toggle repository is set before analytics; if the analytics provider throws, the
   * repository field is already assigned. Both providers are read again on each call.
   */
  @Override
  public void injectMembers(ComposeNewsActivity instance) {
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectFeatureToggleRepositoryCo(ComposeNewsActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectAnalyticsWrapper(ComposeNewsActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
