/*
 * Fills the analytics field of an already-built JourneyCenterActivity from a Dagger provider.
 * Either create overload, or the constructor, stores the provider; each injectMembers call then
 * asks it for an AnalyticsWrapper and passes it to injectAnalytics, which writes the field
 * directly.
 */
package com.vallelix.feature.journeys.center;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JourneyCenterActivity_MembersInjector implements MembersInjector<JourneyCenterActivity> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyCenterActivity_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyCenterActivity> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyCenterActivity_MembersInjector(analyticsProvider);
  }

  /**
   * Adapts a plain javax.inject provider to the Dagger Provider type the constructor needs, so
   * callers holding either kind can build this injector.
   */
  public static MembersInjector<JourneyCenterActivity> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyCenterActivity_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(JourneyCenterActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(JourneyCenterActivity instance, AnalyticsWrapper analytics) {
    // Direct assignment needs the field to be non-private and reachable from this package; any
    // value already in the field is overwritten.
    instance.analytics = analytics;
  }
}
