/*
 * Supplies the analytics field of a JourneyPagerFragment from a Dagger provider once the fragment
 * has been created. create or the constructor stores the provider, and injectMembers pulls an
 * AnalyticsWrapper from it and passes it to injectAnalytics.
 */
package com.vallelix.feature.journeys.page;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JourneyPagerFragment_MembersInjector implements MembersInjector<JourneyPagerFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyPagerFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyPagerFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyPagerFragment_MembersInjector(analyticsProvider);
  }

  /**
   * Accepts a javax.inject provider and adapts it with Providers.asDaggerProvider before building
   * the injector.
   */
  public static MembersInjector<JourneyPagerFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyPagerFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(JourneyPagerFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static, so a caller already holding an AnalyticsWrapper can set the field without a provider;
   * the field is assigned directly and replaced on each call.
   */
  public static void injectAnalytics(JourneyPagerFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
