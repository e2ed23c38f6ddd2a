/*
 * Builds the OkHttpClient by collecting five collaborators from their providers and passing them
 * to NetworkModule.provideOkHttpClient: a default header interceptor, an authentication
 * interceptor, a locale interceptor, a response interceptor and a token authenticator. That module
 * method decides how they are installed and in what order they run; this factory only fixes the
 * order in which the providers are asked. Each get() resolves all five again and calls the module
 * again, so no client is held here. The static provideOkHttpClient is the shared route for get()
 * and direct callers, and it rejects a null client.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.interceptor.AuthenticationInterceptor;
import com.vallelix.api.interceptor.DefaultHeaderInterceptor;
import com.vallelix.api.interceptor.LocaleInterceptor;
import com.vallelix.api.interceptor.ResponseInterceptor;
import com.vallelix.api.interceptor.TokenAuthenticator;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<DefaultHeaderInterceptor> headerInterceptorProvider;

  private final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

  private final Provider<LocaleInterceptor> localeInterceptorProvider;

  private final Provider<ResponseInterceptor> responseInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  /**
   * Stores the module and the five providers as given. No provider is called during construction,
   * so dependencies are resolved only when get() runs.
   */
  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<DefaultHeaderInterceptor> headerInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<LocaleInterceptor> localeInterceptorProvider,
      Provider<ResponseInterceptor> responseInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    this.localeInterceptorProvider = localeInterceptorProvider;
    this.responseInterceptorProvider = responseInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are asked left to right: header, authentication, locale, response, then token
    // authenticator. If one throws, the ones after it are not asked and no client is built.
    return provideOkHttpClient(module, headerInterceptorProvider.get(), authenticationInterceptorProvider.get(), localeInterceptorProvider.get(), responseInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      javax.inject.Provider<DefaultHeaderInterceptor> headerInterceptorProvider,
      javax.inject.Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      javax.inject.Provider<LocaleInterceptor> localeInterceptorProvider,
      javax.inject.Provider<ResponseInterceptor> responseInterceptorProvider,
      javax.inject.Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    // All five javax.inject providers are adapted with Providers.asDaggerProvider, in the same
    // order as the constructor parameters.
    return new NetworkModule_ProvideOkHttpClientFactory(module, Providers.asDaggerProvider(headerInterceptorProvider), Providers.asDaggerProvider(authenticationInterceptorProvider), Providers.asDaggerProvider(localeInterceptorProvider), Providers.asDaggerProvider(responseInterceptorProvider), Providers.asDaggerProvider(tokenAuthenticatorProvider));
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<DefaultHeaderInterceptor> headerInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<LocaleInterceptor> localeInterceptorProvider,
      Provider<ResponseInterceptor> responseInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    // This overload passes already-adapted providers straight through, with no wrapping.
    return new NetworkModule_ProvideOkHttpClientFactory(module, headerInterceptorProvider, authenticationInterceptorProvider, localeInterceptorProvider, responseInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      DefaultHeaderInterceptor headerInterceptor,
      AuthenticationInterceptor authenticationInterceptor, LocaleInterceptor localeInterceptor,
      ResponseInterceptor responseInterceptor, TokenAuthenticator tokenAuthenticator) {
    // A null client from the module throws a NullPointerException here, so bindings that depend on
    // the client never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(headerInterceptor, authenticationInterceptor, localeInterceptor, responseInterceptor, tokenAuthenticator));
  }
}
