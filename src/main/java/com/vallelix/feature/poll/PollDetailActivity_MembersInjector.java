/*
 * Sets five fields of a PollDetailActivity (string provider, date util, analytics wrapper, Markwon
 * renderer and shared storage utils), each from its own stored provider. injectMembers calls get()
 * on every provider in that fixed order and passes each value to a matching static inject method,
 * which writes the field directly. The static methods can also be used on their own to set one
 * field with a value already in hand.
 */
package com.vallelix.feature.poll;

import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PollDetailActivity_MembersInjector implements MembersInjector<PollDetailActivity> {
  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public PollDetailActivity_MembersInjector(Provider<StringProvider> stringProvider,
      Provider<DateUtil> dateUtilProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<Markwon> markwonProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<PollDetailActivity> create(
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new PollDetailActivity_MembersInjector(stringProvider, dateUtilProvider, analyticsProvider, markwonProvider, sharedStorageUtilsProvider);
  }

  // Accepts javax.inject providers and wraps each with Providers.asDaggerProvider, so the
  // constructor only ever stores Dagger providers; the argument order must match the
  // constructor's.
  public static MembersInjector<PollDetailActivity> create(
      javax.inject.Provider<StringProvider> stringProvider,
      javax.inject.Provider<DateUtil> dateUtilProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider,
      javax.inject.Provider<Markwon> markwonProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new PollDetailActivity_MembersInjector(Providers.asDaggerProvider(stringProvider), Providers.asDaggerProvider(dateUtilProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(markwonProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  // Each get() runs just before its own field is written, so if the third provider (analytics)
  // throws, stringProvider and dateUtil are already set on the activity while markwon and
  // sharedStorageUtils keep their prior values. With a null instance, stringProvider.get() still
  // runs before the first field write throws NullPointerException.
  @Override
  public void injectMembers(PollDetailActivity instance) {
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  // Assigns the activity's field directly, so that field must not be private, and a null instance
  // throws NullPointerException here.
  public static void injectStringProvider(PollDetailActivity instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(PollDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalytics(PollDetailActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectMarkwon(PollDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectSharedStorageUtils(PollDetailActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
