/*
 * Injects an AnalyticsWrapper into the analytics field of a JourneyOverviewFragment after the
 * fragment exists. The provider given to create or the constructor is held in analyticsProvider
 * and is read once per injectMembers call.
 */
package com.vallelix.feature.journeys.overview;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JourneyOverviewFragment_MembersInjector implements MembersInjector<JourneyOverviewFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyOverviewFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyOverviewFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyOverviewFragment_MembersInjector(analyticsProvider);
  }

  /**
   * Overload for javax.inject providers; asDaggerProvider adapts them so the injector keeps a
   * single provider type.
   */
  public static MembersInjector<JourneyOverviewFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyOverviewFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(JourneyOverviewFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's analytics field cannot be private; calling it
   * again overwrites the previous value.
   */
  public static void injectAnalytics(JourneyOverviewFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
