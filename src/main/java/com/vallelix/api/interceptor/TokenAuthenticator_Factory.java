/*
 * Builds TokenAuthenticator instances. get pulls the storage utilities, context and environment
 * from their providers and passes them to the constructor. It then sets a lazily resolved
 * AuthService through TokenAuthenticator_MembersInjector before returning the instance. Each get
 * call yields a new instance with its own Lazy wrapper, and nothing is cached by the factory. The
 * two create overloads differ only in the provider type they accept.
 */
package com.vallelix.api.interceptor;

import com.vallelix.api.webservice.AuthService;
import android.content.Context;

import com.vallelix.Environment;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TokenAuthenticator_Factory implements Provider<TokenAuthenticator> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<AuthService> authServiceProvider;

  public TokenAuthenticator_Factory(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<Context> contextProvider, Provider<Environment> environmentProvider,
      Provider<AuthService> authServiceProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.contextProvider = contextProvider;
    this.environmentProvider = environmentProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // All three constructor arguments are resolved from their providers on every call; only
    // AuthService is deferred.
    TokenAuthenticator instance = newInstance(sharedStorageUtilsProvider.get(), contextProvider.get(), environmentProvider.get());
    // This runs before the instance is returned, so callers never receive an authenticator without
    // its service set. The AuthService itself is only taken from its provider when the Lazy is
    // first read.
    TokenAuthenticator_MembersInjector.injectSetAuthService(instance, DoubleCheck.lazy(authServiceProvider));
    return instance;
  }

  /**
   * Adapts each javax.inject provider to Dagger's Provider type; otherwise it is the same as the
   * other create.
   */
  public static TokenAuthenticator_Factory create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Environment> environmentProvider,
      javax.inject.Provider<AuthService> authServiceProvider) {
    return new TokenAuthenticator_Factory(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(environmentProvider), Providers.asDaggerProvider(authServiceProvider));
  }

  public static TokenAuthenticator_Factory create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Context> contextProvider,
      Provider<Environment> environmentProvider, Provider<AuthService> authServiceProvider) {
    return new TokenAuthenticator_Factory(sharedStorageUtilsProvider, contextProvider, environmentProvider, authServiceProvider);
  }

  /**
   * Builds the instance from the three constructor arguments alone; get follows it with
   * injectSetAuthService to supply the service.
   */
  public static TokenAuthenticator newInstance(SharedStorageUtils sharedStorageUtils,
      Context context, Environment environment) {
    return new TokenAuthenticator(sharedStorageUtils, context, environment);
  }
}
