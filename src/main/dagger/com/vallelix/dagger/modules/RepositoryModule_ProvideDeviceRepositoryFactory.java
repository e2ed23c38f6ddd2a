/*
 * Assembles a DeviceRepository by resolving four dependencies from their providers and passing
 * them, in a fixed order, to RepositoryModule.provideDeviceRepository. These are a
 * VallelixService, SharedStorageUtils, a DeviceRepositoryCo and a Logger. Construction stores only
 * the module and the providers, so a dependency cycle or a failing provider surfaces on the first
 * get(), not when the factory is created. get() rebuilds through the module on every call. A null
 * from the module is turned into an exception.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.storage.repository.device.DeviceRepositoryCo;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a DeviceRepository built from the VallelixService, shared storage helper, a
 * DeviceRepositoryCo and a Logger.
 */
public final class RepositoryModule_ProvideDeviceRepositoryFactory implements Provider<DeviceRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Named deviceRepositoryProvider but supplies a DeviceRepositoryCo, not a DeviceRepository. Its
   * value becomes the third module argument.
   */
  private final Provider<DeviceRepositoryCo> deviceRepositoryProvider;

  /**
   * The Logger resolved here is passed to the module as the last argument.
   */
  private final Provider<Logger> loggerProvider;

  public RepositoryModule_ProvideDeviceRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DeviceRepositoryCo> deviceRepositoryProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DeviceRepository get() {
    // Resolution order is service, shared storage, DeviceRepositoryCo, then logger. If the
    // DeviceRepositoryCo provider throws, the logger provider is never queried.
    return provideDeviceRepository(module, serviceProvider.get(), sharedStorageUtilsProvider.get(), deviceRepositoryProvider.get(), loggerProvider.get());
  }

  public static RepositoryModule_ProvideDeviceRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<DeviceRepositoryCo> deviceRepositoryProvider,
      javax.inject.Provider<Logger> loggerProvider) {
    // Wraps all four javax.inject providers with Providers.asDaggerProvider before delegating to
    // the constructor.
    return new RepositoryModule_ProvideDeviceRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(deviceRepositoryProvider), Providers.asDaggerProvider(loggerProvider));
  }

  public static RepositoryModule_ProvideDeviceRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DeviceRepositoryCo> deviceRepositoryProvider, Provider<Logger> loggerProvider) {
    // Keeps the given dagger providers unchanged. Argument order must match the constructor's,
    // because two of the parameters share the word repository in their names but have different
    // types.
    return new RepositoryModule_ProvideDeviceRepositoryFactory(module, serviceProvider, sharedStorageUtilsProvider, deviceRepositoryProvider, loggerProvider);
  }

  public static DeviceRepository provideDeviceRepository(RepositoryModule instance,
      VallelixService service, SharedStorageUtils sharedStorageUtils,
      DeviceRepositoryCo deviceRepositoryCo, Logger logger) {
    // Guards the module result with checkNotNullFromProvides, which throws a NullPointerException
    // on null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRepository(service, sharedStorageUtils, deviceRepositoryCo, logger));
  }
}
