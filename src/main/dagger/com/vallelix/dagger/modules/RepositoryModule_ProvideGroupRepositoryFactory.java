/*
 * Resolves a VallelixService and an IDBHandler and passes them to
 * RepositoryModule.provideGroupRepository to obtain a GroupRepository. Nothing is resolved at
 * construction, only in get(). Nothing is remembered between calls, so every get() goes through
 * the module again. The static provideGroupRepository accepts already resolved values for callers
 * that skip the provider layer.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.group.GroupRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a GroupRepository from RepositoryModule using the VallelixService and the IDBHandler.
 */
public final class RepositoryModule_ProvideGroupRepositoryFactory implements Provider<GroupRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  /**
   * Source of the IDBHandler, queried once per get() call.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  public RepositoryModule_ProvideGroupRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public GroupRepository get() {
    // Resolves the service and then the database handler before delegating. Both must succeed for
    // a repository to be built.
    return provideGroupRepository(module, serviceProvider.get(), dbHandlerProvider.get());
  }

  public static RepositoryModule_ProvideGroupRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider) {
    // Each javax.inject.Provider passes through Providers.asDaggerProvider so the stored fields
    // have one provider type.
    return new RepositoryModule_ProvideGroupRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(dbHandlerProvider));
  }

  public static RepositoryModule_ProvideGroupRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new RepositoryModule_ProvideGroupRepositoryFactory(module, serviceProvider, dbHandlerProvider);
  }

  public static GroupRepository provideGroupRepository(RepositoryModule instance,
      VallelixService service, IDBHandler dbHandler) {
    // checkNotNullFromProvides throws when the module returns null, so consumers of
    // GroupRepository never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideGroupRepository(service, dbHandler));
  }
}
