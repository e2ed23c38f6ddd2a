/*
 * Sets the analytics field on a constructed JourneyStepsFragment from a stored Dagger provider.
 * injectMembers asks the provider for an AnalyticsWrapper on every call and delegates the write to
 * the static injectAnalytics.
 */
package com.vallelix.feature.journeys.detail;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JourneyStepsFragment_MembersInjector implements MembersInjector<JourneyStepsFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyStepsFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyStepsFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyStepsFragment_MembersInjector(analyticsProvider);
  }

  /**
   * Converts a javax.inject provider into the Dagger Provider type before delegating to the
   * constructor.
   */
  public static MembersInjector<JourneyStepsFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyStepsFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(JourneyStepsFragment instance) {
    // The provider is queried here, at injection time, not when the injector is built.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(JourneyStepsFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
