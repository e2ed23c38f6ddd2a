/*
 * Assigns the feature-toggle repository field of a NewsFilterActivity. On each injectMembers call
 * the stored provider is asked for one value, and the static injectFeatureToggleRepositoryCo
 * writes it straight into the field.
 */
package com.vallelix.feature.news.filter;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NewsFilterActivity_MembersInjector implements MembersInjector<NewsFilterActivity> {
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public NewsFilterActivity_MembersInjector(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  public static MembersInjector<NewsFilterActivity> create(
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new NewsFilterActivity_MembersInjector(featureToggleRepositoryCoProvider);
  }

  /**
   * The javax.inject overload wraps the provider with Providers.asDaggerProvider, so the
   * constructor always receives the dagger Provider type.
   */
  public static MembersInjector<NewsFilterActivity> create(
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new NewsFilterActivity_MembersInjector(Providers.asDaggerProvider(featureToggleRepositoryCoProvider));
  }

  @Override
  public void injectMembers(NewsFilterActivity instance) {
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  /**
   * A plain field write with no null check; the activity's field must be non-private for this
   * package to reach it.
   */
  public static void injectFeatureToggleRepositoryCo(NewsFilterActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
