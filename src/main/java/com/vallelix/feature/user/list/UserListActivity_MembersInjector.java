/*
 * Fills the presenter and analyticsWrapper fields of a UserListActivity from two stored providers.
 * Construction and both create factories only keep the providers. Each injectMembers call fetches
 * from both providers and hands the values to the static setters. Those setters assign the fields
 * directly and can also be used with values obtained elsewhere.
 */
package com.vallelix.feature.user.list;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserListActivity_MembersInjector implements MembersInjector<UserListActivity> {
  private final Provider<UserListContainerPresenter> presenterProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public UserListActivity_MembersInjector(Provider<UserListContainerPresenter> presenterProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<UserListActivity> create(
      Provider<UserListContainerPresenter> presenterProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new UserListActivity_MembersInjector(presenterProvider, analyticsWrapperProvider);
  }

  /**
   * javax.inject variant; both providers are wrapped with Providers.asDaggerProvider before being
   * stored.
   */
  public static MembersInjector<UserListActivity> create(
      javax.inject.Provider<UserListContainerPresenter> presenterProvider,
      javax.inject.Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new UserListActivity_MembersInjector(Providers.asDaggerProvider(presenterProvider),
        Providers.asDaggerProvider(analyticsWrapperProvider));
  }

  @Override
  public void injectMembers(UserListActivity instance) {
    // The presenter is fetched and assigned before the analytics wrapper; if the presenter
    // provider throws, neither field is written.
    injectPresenter(instance, presenterProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectPresenter(UserListActivity instance,
      UserListContainerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsWrapper(UserListActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
