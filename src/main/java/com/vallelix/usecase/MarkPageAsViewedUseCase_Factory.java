/*
 * Creates MarkPageAsViewedUseCase for dependency injection. Its one field holds the custom page
 * service provider, and get resolves that provider on every call. The two create overloads differ
 * only in whether the provider is first adapted from javax.inject.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.CustomPageService;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MarkPageAsViewedUseCase_Factory implements Provider<MarkPageAsViewedUseCase> {
  private final Provider<CustomPageService> customPageServiceProvider;

  public MarkPageAsViewedUseCase_Factory(Provider<CustomPageService> customPageServiceProvider) {
    this.customPageServiceProvider = customPageServiceProvider;
  }

  @Override
  public MarkPageAsViewedUseCase get() {
    // Whether each use case gets its own service depends on the provider's scope, since it is
    // asked anew on every call.
    return newInstance(customPageServiceProvider.get());
  }

  public static MarkPageAsViewedUseCase_Factory create(
      javax.inject.Provider<CustomPageService> customPageServiceProvider) {
    // The javax.inject provider is wrapped to fit the Dagger Provider field.
    return new MarkPageAsViewedUseCase_Factory(Providers.asDaggerProvider(customPageServiceProvider));
  }

  public static MarkPageAsViewedUseCase_Factory create(
      Provider<CustomPageService> customPageServiceProvider) {
    return new MarkPageAsViewedUseCase_Factory(customPageServiceProvider);
  }

  public static MarkPageAsViewedUseCase newInstance(CustomPageService customPageService) {
    return new MarkPageAsViewedUseCase(customPageService);
  }
}
