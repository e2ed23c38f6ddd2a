/*
 * Produces a UserRepository by resolving a VallelixService and an IDBHandler and passing both to
 * RepositoryModule.provideUserRepository. The providers are stored when the factory is built and
 * read only in get(). Each get() call builds through the module again, so any sharing of the
 * repository comes from the module or from an outer wrapper around this factory.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.user.UserRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a UserRepository from RepositoryModule using the VallelixService and the IDBHandler.
 */
public final class RepositoryModule_ProvideUserRepositoryFactory implements Provider<UserRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  /**
   * Supplies the IDBHandler given to the module second, after the service.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  public RepositoryModule_ProvideUserRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public UserRepository get() {
    // Resolves the service, then the database handler. If either provider fails, the module method
    // is not called.
    return provideUserRepository(module, serviceProvider.get(), dbHandlerProvider.get());
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider so both create overloads
    // lead to one constructor.
    return new RepositoryModule_ProvideUserRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(dbHandlerProvider));
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new RepositoryModule_ProvideUserRepositoryFactory(module, serviceProvider, dbHandlerProvider);
  }

  public static UserRepository provideUserRepository(RepositoryModule instance,
      VallelixService service, IDBHandler dbHandler) {
    // Throws a NullPointerException through checkNotNullFromProvides when the module returns null
    // for the UserRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(service, dbHandler));
  }
}
