/*
 * Sets the analytics field of a JourneyCompletionDialogFragment from a stored provider of
 * AnalyticsWrapper. Callers build it with either create overload, then call injectMembers once per
 * instance, which pulls a value from the provider each time.
 */
package com.vallelix.feature.journeys.page.completion;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class JourneyCompletionDialogFragment_MembersInjector implements MembersInjector<JourneyCompletionDialogFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyCompletionDialogFragment_MembersInjector(
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyCompletionDialogFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyCompletionDialogFragment_MembersInjector(analyticsProvider);
  }

  public static MembersInjector<JourneyCompletionDialogFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type, so both overloads store the same
    // field type.
    return new JourneyCompletionDialogFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(JourneyCompletionDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so callers that already hold a wrapper can assign it without building an injector; it
   * writes the field directly, so that field must not be private.
   */
  public static void injectAnalytics(JourneyCompletionDialogFragment instance,
      AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
