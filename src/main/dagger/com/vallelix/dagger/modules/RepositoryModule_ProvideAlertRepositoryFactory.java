/*
 * Produces an AlertRepository by passing a VallelixService and an AlertListEmbedProvider, both
 * taken from providers, to RepositoryModule.provideAlertRepository. The providers are captured at
 * construction and only queried inside get(). Nothing is cached here, so repeated get() calls each
 * build through the module again. The static provideAlertRepository can be called directly with
 * resolved values and applies the same null check.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.repository.alert.AlertListEmbedProvider;
import com.vallelix.storage.repository.alert.AlertRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies an AlertRepository from RepositoryModule using a VallelixService and an
 * AlertListEmbedProvider.
 */
public final class RepositoryModule_ProvideAlertRepositoryFactory implements Provider<AlertRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  /**
   * Named embedProvider but holds a Provider of AlertListEmbedProvider. get() calls it to obtain
   * the embed provider itself.
   */
  private final Provider<AlertListEmbedProvider> embedProvider;

  public RepositoryModule_ProvideAlertRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<AlertListEmbedProvider> embedProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.embedProvider = embedProvider;
  }

  @Override
  public AlertRepository get() {
    // Resolves the service first and the embed provider second, then delegates. A failure in
    // either stops the build.
    return provideAlertRepository(module, serviceProvider.get(), embedProvider.get());
  }

  public static RepositoryModule_ProvideAlertRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<AlertListEmbedProvider> embedProvider) {
    // Adapts each javax.inject.Provider through Providers.asDaggerProvider so both create
    // overloads end in the same constructor.
    return new RepositoryModule_ProvideAlertRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(embedProvider));
  }

  public static RepositoryModule_ProvideAlertRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<AlertListEmbedProvider> embedProvider) {
    return new RepositoryModule_ProvideAlertRepositoryFactory(module, serviceProvider, embedProvider);
  }

  public static AlertRepository provideAlertRepository(RepositoryModule instance,
      VallelixService service, AlertListEmbedProvider embedProvider) {
    // Throws a NullPointerException if the module returns null, so a missing AlertRepository is
    // caught at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideAlertRepository(service, embedProvider));
  }
}
