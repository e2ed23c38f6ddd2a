/*
 * Builds an AuthRepository from three dependencies, an AuthService, SharedStorageUtils and a
 * BuildConfigWrapper, by handing them to RepositoryModule.provideAuthRepository. The module and
 * the three providers are fixed at construction, and the dependencies are read only when get() is
 * called. Each call resolves all three anew and builds a fresh result through the module, unless
 * the module itself returns a shared object.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.AuthService;
import com.vallelix.storage.repository.auth.AuthRepository;
import com.vallelix.util.BuildConfigWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Unlike most factories here, this one takes an AuthService rather than a VallelixService as its
 * service dependency.
 */
public final class RepositoryModule_ProvideAuthRepositoryFactory implements Provider<AuthRepository> {
  private final RepositoryModule module;

  private final Provider<AuthService> serviceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Supplies the BuildConfigWrapper handed to the module as its third argument.
   */
  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  public RepositoryModule_ProvideAuthRepositoryFactory(RepositoryModule module,
      Provider<AuthService> serviceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.buildConfigWrapperProvider = buildConfigWrapperProvider;
  }

  @Override
  public AuthRepository get() {
    // Arguments are resolved in declaration order: service, shared storage, then build config
    // wrapper. Reordering the module parameters would require changing this call and
    // provideAuthRepository together.
    return provideAuthRepository(module, serviceProvider.get(), sharedStorageUtilsProvider.get(), buildConfigWrapperProvider.get());
  }

  public static RepositoryModule_ProvideAuthRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<AuthService> serviceProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    // Every javax.inject.Provider is wrapped by Providers.asDaggerProvider, so the constructor
    // only ever sees dagger providers.
    return new RepositoryModule_ProvideAuthRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(buildConfigWrapperProvider));
  }

  public static RepositoryModule_ProvideAuthRepositoryFactory create(RepositoryModule module,
      Provider<AuthService> serviceProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    // Direct path for callers that already hold dagger providers. No wrapping is needed.
    return new RepositoryModule_ProvideAuthRepositoryFactory(module, serviceProvider, sharedStorageUtilsProvider, buildConfigWrapperProvider);
  }

  public static AuthRepository provideAuthRepository(RepositoryModule instance, AuthService service,
      SharedStorageUtils sharedStorageUtils, BuildConfigWrapper buildConfigWrapper) {
    // If provideAuthRepository returns null, checkNotNullFromProvides throws a
    // NullPointerException instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(service, sharedStorageUtils, buildConfigWrapper));
  }
}
