/*
 * Builds a NetworkRepository from seven dependencies by resolving each from its own provider and
 * passing them, in a fixed order, to RepositoryModule.provideNetworkRepository. The constructor
 * stores only the module and the providers. All seven are resolved inside get(), on every call, so
 * the time and side effects of a build include whatever each provider does. Two providers supply
 * related feature toggle types, FeatureToggleRepository and FeatureToggleRepositoryCo, which are
 * separate arguments and must not be swapped. Both create overloads, the constructor, get() and
 * provideNetworkRepository list the dependencies in the same order.
 */
package com.vallelix.dagger.modules;

import android.content.SharedPreferences;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a NetworkRepository from seven dependencies: the VallelixService, IDBHandler,
 * SharedPreferences, the feature announcement repository, both feature toggle repositories and
 * shared storage.
 */
public final class RepositoryModule_ProvideNetworkRepositoryFactory implements Provider<NetworkRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * Provides the SharedPreferences passed as the third module argument. These are distinct from
   * the SharedStorageUtils passed last.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Gives the FeatureAnnouncementRepository used as the fourth argument. It is resolved fresh on
   * each get() unless its own provider caches it.
   */
  private final Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider;

  /**
   * This provider and the next supply two different types with similar names. Their order here
   * matches the module signature: FeatureToggleRepository is fifth and FeatureToggleRepositoryCo
   * is sixth.
   */
  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Takes the seven providers positionally. A caller that swaps two of the same type would compile
   * unnoticed, but the types here are all distinct, so a swap fails to compile.
   */
  public RepositoryModule_ProvideNetworkRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureAnnouncementRepositoryProvider = featureAnnouncementRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public NetworkRepository get() {
    // Java evaluates these seven get() calls left to right. If any provider throws, the ones after
    // it are never queried and no repository is built.
    return provideNetworkRepository(module, serviceProvider.get(), dbHandlerProvider.get(), preferencesProvider.get(), featureAnnouncementRepositoryProvider.get(), featureToggleRepositoryProvider.get(), featureToggleRepositoryCoProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static RepositoryModule_ProvideNetworkRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider,
      javax.inject.Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      javax.inject.Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Each of the seven javax.inject providers is wrapped with Providers.asDaggerProvider, so this
    // overload differs from the next only in that adaptation.
    return new RepositoryModule_ProvideNetworkRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(featureAnnouncementRepositoryProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(featureToggleRepositoryCoProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  public static RepositoryModule_ProvideNetworkRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Forwards the dagger providers to the constructor unchanged and in the same order.
    return new RepositoryModule_ProvideNetworkRepositoryFactory(module, serviceProvider, dbHandlerProvider, preferencesProvider, featureAnnouncementRepositoryProvider, featureToggleRepositoryProvider, featureToggleRepositoryCoProvider, sharedStorageUtilsProvider);
  }

  public static NetworkRepository provideNetworkRepository(RepositoryModule instance,
      VallelixService service, IDBHandler dbHandler, SharedPreferences preferences,
      FeatureAnnouncementRepository featureAnnouncementRepository,
      FeatureToggleRepository featureToggleRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo, SharedStorageUtils sharedStorageUtils) {
    // The module result goes through checkNotNullFromProvides, which throws a NullPointerException
    // on null, so a NetworkRepository obtained here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkRepository(service, dbHandler, preferences, featureAnnouncementRepository, featureToggleRepository, featureToggleRepositoryCo, sharedStorageUtils));
  }
}
