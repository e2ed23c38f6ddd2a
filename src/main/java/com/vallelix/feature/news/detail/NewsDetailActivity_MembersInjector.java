/*
 * Sets six dependency fields of a NewsDetailActivity. The constructor or either create overload
 * stores one provider per field. injectMembers then draws one value from each provider and passes
 * it to the matching static inject method, which assigns the activity field directly. The fields
 * are written in the fixed order of injectMembers, and each static method can also be called alone
 * to set just its field.
 */
package com.vallelix.feature.news.detail;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  /**
   * Holds a Provider of StringProvider despite its name; injectMembers calls get on it to obtain
   * the StringProvider that goes into the activity's stringProvider field.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Each of the six parameters has a distinct type, so passing providers in the wrong order fails
   * to compile rather than wiring a value into the wrong field.
   */
  public NewsDetailActivity_MembersInjector(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.markwonProvider = markwonProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<NewsDetailActivity> create(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new NewsDetailActivity_MembersInjector(stringProvider, dateUtilProvider, analyticsWrapperProvider, markwonProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider);
  }

  /**
   * The javax.inject overload wraps each of the six providers with Providers.asDaggerProvider,
   * keeping the constructor's parameter order so every provider reaches its matching field.
   */
  public static MembersInjector<NewsDetailActivity> create(
      javax.inject.Provider<StringProvider> stringProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider,
      javax.inject.Provider<Markwon> markwonProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new NewsDetailActivity_MembersInjector(Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(dateUtilProvider), Providers.asDaggerProvider(analyticsWrapperProvider), Providers.asDaggerProvider(markwonProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * Makes six get calls per injection, one per provider, in field order. For example, an exception
   * from the fourth call (Markwon) leaves the string, date and analytics fields set, while the
   * Markwon, feature-toggle and storage fields keep their earlier values.
   */
  @Override
  public void injectMembers(NewsDetailActivity instance) {
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * Like the other static setters here, this assigns without checking for null, so every target
   * field on the activity must be visible within this package.
   */
  public static void injectStringProvider(NewsDetailActivity instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(NewsDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalyticsWrapper(NewsDetailActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectMarkwon(NewsDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectFeatureToggleRepositoryCo(NewsDetailActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectSharedStorageUtils(NewsDetailActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
