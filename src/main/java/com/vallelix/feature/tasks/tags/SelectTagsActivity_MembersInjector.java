/*
 * Sets the analyticsWrapper field of a SelectTagsActivity from a stored provider. The injector
 * keeps one Dagger provider. Each injectMembers call asks that provider for a value and writes it
 * through the static injectAnalyticsWrapper. Callers that already have a value can also call that
 * setter directly.
 */
package com.vallelix.feature.tasks.tags;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SelectTagsActivity_MembersInjector implements MembersInjector<SelectTagsActivity> {
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public SelectTagsActivity_MembersInjector(Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<SelectTagsActivity> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new SelectTagsActivity_MembersInjector(analyticsWrapperProvider);
  }

  /**
   * Accepts a javax.inject provider and wraps it with Providers.asDaggerProvider, so the
   * constructor and stored field only ever deal with one provider type.
   */
  public static MembersInjector<SelectTagsActivity> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new SelectTagsActivity_MembersInjector(Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  @Override
  public void injectMembers(SelectTagsActivity instance) {
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectAnalyticsWrapper(SelectTagsActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
