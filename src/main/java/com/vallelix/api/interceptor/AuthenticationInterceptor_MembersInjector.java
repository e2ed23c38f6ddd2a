/*
 * Injects a lazily resolved AuthService into an existing AuthenticationInterceptor through the
 * instance's setAuthService method. Each injectMembers call wraps the stored provider in a new
 * DoubleCheck lazy. The service is therefore obtained from the provider only when the interceptor
 * first reads it, and is then cached inside that Lazy.
 */
package com.vallelix.api.interceptor;

import com.vallelix.api.webservice.AuthService;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthenticationInterceptor_MembersInjector implements MembersInjector<AuthenticationInterceptor> {
  private final Provider<AuthService> authServiceProvider;

  public AuthenticationInterceptor_MembersInjector(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<AuthenticationInterceptor> create(Provider<AuthService> authServiceProvider) {
    return new AuthenticationInterceptor_MembersInjector(authServiceProvider);
  }

  /**
   * Overload for javax.inject providers; it adapts the provider to Dagger's Provider type before
   * building the injector.
   */
  public static MembersInjector<AuthenticationInterceptor> create(
      javax.inject.Provider<AuthService> authServiceProvider) {
    return new AuthenticationInterceptor_MembersInjector(Providers.asDaggerProvider(authServiceProvider));
  }

  @Override
  public void injectMembers(AuthenticationInterceptor instance) {
    injectSetAuthService(instance, DoubleCheck.lazy(authServiceProvider));
  }

  public static void injectSetAuthService(AuthenticationInterceptor instance,
      Lazy<AuthService> authService) {
    instance.setAuthService(authService);
  }
}
