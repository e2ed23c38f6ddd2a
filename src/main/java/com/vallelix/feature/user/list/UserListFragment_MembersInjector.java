/*
 * Sets the analyticsWrapper field of a UserListFragment. The injector keeps a single provider and
 * calls its get() each time injectMembers runs. The result is written through
 * injectAnalyticsWrapper, a static setter that assigns the field with no null check and can be
 * called directly.
 */
package com.vallelix.feature.user.list;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserListFragment_MembersInjector implements MembersInjector<UserListFragment> {
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public UserListFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<UserListFragment> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new UserListFragment_MembersInjector(analyticsWrapperProvider);
  }

  /**
   * Converts a javax.inject provider with Providers.asDaggerProvider so the same constructor
   * serves both create overloads.
   */
  public static MembersInjector<UserListFragment> create(
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new UserListFragment_MembersInjector(Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  @Override
  public void injectMembers(UserListFragment instance) {
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectAnalyticsWrapper(UserListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
