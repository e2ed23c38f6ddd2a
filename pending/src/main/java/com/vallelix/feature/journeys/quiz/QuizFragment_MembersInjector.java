/*
 * Fills the analytics field of a QuizFragment from a stored provider of AnalyticsWrapper. A caller
 * builds the injector through either create overload, then calls injectMembers for each fragment
 * instance. The provider is asked for a value at every call, so whether fragments share one
 * wrapper depends on how that provider is scoped.
 */
package com.vallelix.feature.journeys.quiz;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class QuizFragment_MembersInjector implements MembersInjector<QuizFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public QuizFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<QuizFragment> create(Provider<AnalyticsWrapper> analyticsProvider) {
    return new QuizFragment_MembersInjector(analyticsProvider);
  }

  public static MembersInjector<QuizFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsProvider) {
    // Adapts the javax.inject provider to Dagger's own Provider type, so both overloads store the
    // same field type.
    return new QuizFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(QuizFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(QuizFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
