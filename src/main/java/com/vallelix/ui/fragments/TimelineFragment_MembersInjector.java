/*
 * Fills the dependency fields of a TimelineFragment from six Dagger providers. Either create
 * overload builds the injector; the second wraps javax.inject providers with
 * Providers.asDaggerProvider. injectMembers then takes one value from each provider and assigns it
 * through the matching static inject method. Each static inject method can also be called on its
 * own to set a single field.
 */
package com.vallelix.ui.fragments;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * There is one provider for each injected field, and all of them are fixed at construction.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<Markwon> markwonProvider;

  /**
   * The providers are only stored here, and values are fetched only when injectMembers runs.
   */
  public TimelineFragment_MembersInjector(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<Markwon> markwonProvider) {
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<TimelineFragment> create(
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<Markwon> markwonProvider) {
    return new TimelineFragment_MembersInjector(stringProvider, dateUtilProvider, analyticsProvider, sharedStorageUtilsProvider, featureToggleRepositoryCoProvider, markwonProvider);
  }

  /**
   * Adapts each javax.inject provider, so callers holding either provider type end up with the
   * same kind of injector.
   */
  public static MembersInjector<TimelineFragment> create(
      javax.inject.Provider<StringProvider> stringProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<Markwon> markwonProvider) {
    return new TimelineFragment_MembersInjector(Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(dateUtilProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(markwonProvider));
  }

  /**
   * Calls each provider's get once per call, in field order, and assigns the result. Injecting the
   * same fragment twice replaces every field with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(TimelineFragment instance) {
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * The field is written directly, so TimelineFragment must keep it non-private and reachable from
   * this package.
   */
  public static void injectStringProvider(TimelineFragment instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(TimelineFragment instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalytics(TimelineFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectSharedStorageUtils(TimelineFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectFeatureToggleRepositoryCo(TimelineFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  /**
   * Like the other static inject methods, this assigns without a null check, so a null argument
   * leaves the field null.
   */
  public static void injectMarkwon(TimelineFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
