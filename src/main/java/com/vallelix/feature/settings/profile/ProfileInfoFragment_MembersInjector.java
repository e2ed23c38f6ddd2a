/*
 * Fills the networkRepositoryCo field of a ProfileInfoFragment from a provider held by the
 * injector. Each injectMembers call fetches a value from the provider and passes it to the static
 * injectNetworkRepositoryCo, which can also assign an instance the caller already holds.
 */
package com.vallelix.feature.settings.profile;

import com.vallelix.storage.repository.network.NetworkRepositoryCo;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileInfoFragment_MembersInjector implements MembersInjector<ProfileInfoFragment> {
  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public ProfileInfoFragment_MembersInjector(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  public static MembersInjector<ProfileInfoFragment> create(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new ProfileInfoFragment_MembersInjector(networkRepositoryCoProvider);
  }

  /**
   * Wraps a javax.inject provider as a Dagger provider, so either provider kind yields the same
   * injector.
   */
  public static MembersInjector<ProfileInfoFragment> create(
      javax.inject.Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new ProfileInfoFragment_MembersInjector(Providers.asDaggerProvider(networkRepositoryCoProvider));
  }

  @Override
  public void injectMembers(ProfileInfoFragment instance) {
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
  }

  /**
   * Assigns directly to the field, so the field must not be private; the value is stored exactly
   * as passed.
   */
  public static void injectNetworkRepositoryCo(ProfileInfoFragment instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }
}
