/*
 * Injects a lazily resolved AuthService into an existing TokenAuthenticator through its
 * setAuthService method. injectMembers wraps the stored provider in a fresh DoubleCheck lazy on
 * each call, so the service is fetched on first use and cached inside that Lazy.
 * TokenAuthenticator_Factory.get calls the static injectSetAuthService directly with the same kind
 * of wrapper.
 */
package com.vallelix.api.interceptor;

import com.vallelix.api.webservice.AuthService;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TokenAuthenticator_MembersInjector implements MembersInjector<TokenAuthenticator> {
  private final Provider<AuthService> authServiceProvider;

  public TokenAuthenticator_MembersInjector(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<TokenAuthenticator> create(Provider<AuthService> authServiceProvider) {
    return new TokenAuthenticator_MembersInjector(authServiceProvider);
  }

  /**
   * Adapts a javax.inject provider to Dagger's Provider type before storing it.
   */
  public static MembersInjector<TokenAuthenticator> create(
      javax.inject.Provider<AuthService> authServiceProvider) {
    return new TokenAuthenticator_MembersInjector(Providers.asDaggerProvider(authServiceProvider));
  }

  @Override
  public void injectMembers(TokenAuthenticator instance) {
    injectSetAuthService(instance, DoubleCheck.lazy(authServiceProvider));
  }

  public static void injectSetAuthService(TokenAuthenticator instance,
      Lazy<AuthService> authService) {
    instance.setAuthService(authService);
  }
}
