/*
 * Fills six fields of a ThreadsDetailActivity from six stored providers: string provider, date
 * util, analytics wrapper, Markwon renderer, feature toggle repository and shared storage utils.
 * The constructor and both create factories only store the providers, so nothing is fetched until
 * injectMembers runs. That method calls get() on each provider once, in a fixed order, and passes
 * each result to a matching static setter. Each setter assigns a single field on the instance and
 * can be called on its own. Because of those direct assignments, the target fields must be visible
 * from this package.
 */
package com.vallelix.feature.threads;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class ThreadsDetailActivity_MembersInjector implements MembersInjector<ThreadsDetailActivity> {
  /**
   * Despite its name, this is a Dagger provider that yields a StringProvider; its get() is called
   * once per injectMembers call.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Stores the providers without calling them, so building the injector never creates any
   * dependency.
   */
  public ThreadsDetailActivity_MembersInjector(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<ThreadsDetailActivity> create(
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ThreadsDetailActivity_MembersInjector(stringProvider, dateUtilProvider, analyticsProvider, markwonProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider);
  }

  public static MembersInjector<ThreadsDetailActivity> create(
      javax.inject.Provider<StringProvider> stringProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider,
      javax.inject.Provider<Markwon> markwonProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Wraps each of the six javax.inject providers with Providers.asDaggerProvider, keeping the
    // same argument order as the constructor expects; reordering these would store a provider in
    // the wrong field only if the types matched, which here they do not.
    return new ThreadsDetailActivity_MembersInjector(Providers.asDaggerProvider(stringProvider),
        Providers.asDaggerProvider(dateUtilProvider), Providers.asDaggerProvider(analyticsProvider),
        Providers.asDaggerProvider(markwonProvider),
        Providers.asDaggerProvider(featureToggleRepositoryCoProvider),
        Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(ThreadsDetailActivity instance) {
    // Each get() runs at its own line. If a provider throws, the fields set by earlier lines stay
    // assigned and the later ones are left untouched.
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * None of these static setters checks its value; whatever is passed, including null, is written
   * to the field as is.
   */
  public static void injectStringProvider(ThreadsDetailActivity instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(ThreadsDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalytics(ThreadsDetailActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectMarkwon(ThreadsDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectFeatureToggleRepositoryCo(ThreadsDetailActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectSharedStorageUtils(ThreadsDetailActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
