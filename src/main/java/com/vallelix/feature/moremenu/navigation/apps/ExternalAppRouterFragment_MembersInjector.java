/*
 * Fills the navigation service field of an ExternalAppRouterFragment: injectMembers asks the
 * stored provider for one value and passes it to the static injectNavigationService, which assigns
 * the field directly.
 */
package com.vallelix.feature.moremenu.navigation.apps;

import com.vallelix.service.NavigationService;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ExternalAppRouterFragment_MembersInjector implements MembersInjector<ExternalAppRouterFragment> {
  private final Provider<NavigationService> navigationServiceProvider;

  public ExternalAppRouterFragment_MembersInjector(
      Provider<NavigationService> navigationServiceProvider) {
    this.navigationServiceProvider = navigationServiceProvider;
  }

  public static MembersInjector<ExternalAppRouterFragment> create(
      Provider<NavigationService> navigationServiceProvider) {
    return new ExternalAppRouterFragment_MembersInjector(navigationServiceProvider);
  }

  /**
   * Overload for javax.inject providers; the provider is wrapped with Providers.asDaggerProvider
   * before storing, so injectMembers only deals with one provider type.
   */
  public static MembersInjector<ExternalAppRouterFragment> create(
      javax.inject.Provider<NavigationService> navigationServiceProvider) {
    return new ExternalAppRouterFragment_MembersInjector(Providers.asDaggerProvider(navigationServiceProvider));
  }

  @Override
  public void injectMembers(ExternalAppRouterFragment instance) {
    injectNavigationService(instance, navigationServiceProvider.get());
  }

  /**
   * A direct assignment means the fragment's field must not be private; a null value is stored as
   * is.
   */
  public static void injectNavigationService(ExternalAppRouterFragment instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }
}
