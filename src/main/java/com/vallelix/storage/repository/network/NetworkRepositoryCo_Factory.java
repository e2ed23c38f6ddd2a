/*
 * Dagger factory that builds a NetworkRepositoryCo from seven dependencies, each coming from its
 * own provider. The providers are stored at construction and are asked for values only inside get.
 * So every get call resolves all seven dependencies again and constructs a new repository instead
 * of reusing one. The two create overloads differ only in their input: javax.inject providers are
 * first wrapped as Dagger providers, while Dagger providers are stored unchanged. newInstance is
 * the single place that calls the repository constructor, with its arguments in the same order as
 * the providers.
 */
package com.vallelix.storage.repository.network;

import com.vallelix.api.webservice.VallelixServiceCo;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NetworkRepositoryCo_Factory implements Provider<NetworkRepositoryCo> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  /**
   * Supplies the callback-style NetworkRepository that is passed on as the rxNetworkRepository
   * constructor argument.
   */
  private final Provider<NetworkRepository> rxNetworkRepositoryProvider;

  private final Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider;

  private final Provider<VallelixServiceCo> apiProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get runs.
   */
  public NetworkRepositoryCo_Factory(
      Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepository> rxNetworkRepositoryProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<VallelixServiceCo> apiProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.rxNetworkRepositoryProvider = rxNetworkRepositoryProvider;
    this.featureAnnouncementRepositoryProvider = featureAnnouncementRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public NetworkRepositoryCo get() {
    // Calls each provider in field order on every invocation; whether a provider returns a shared
    // object or a new one depends on that provider.
    return newInstance(
        dbHandlerProvider.get(),
        dbUpdateTriggerProvider.get(),
        sharedStorageUtilsProvider.get(),
        featureToggleRepositoryProvider.get(),
        rxNetworkRepositoryProvider.get(),
        featureAnnouncementRepositoryProvider.get(),
        apiProvider.get());
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider so all stored fields share
   * the dagger.internal.Provider type.
   */
  public static NetworkRepositoryCo_Factory create(
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      javax.inject.Provider<NetworkRepository> rxNetworkRepositoryProvider,
      javax.inject.Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      javax.inject.Provider<VallelixServiceCo> apiProvider) {
    return new NetworkRepositoryCo_Factory(
        Providers.asDaggerProvider(dbHandlerProvider),
        Providers.asDaggerProvider(dbUpdateTriggerProvider),
        Providers.asDaggerProvider(sharedStorageUtilsProvider),
        Providers.asDaggerProvider(featureToggleRepositoryProvider),
        Providers.asDaggerProvider(rxNetworkRepositoryProvider),
        Providers.asDaggerProvider(featureAnnouncementRepositoryProvider),
        Providers.asDaggerProvider(apiProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers; they are stored as they are.
   */
  public static NetworkRepositoryCo_Factory create(
      Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepository> rxNetworkRepositoryProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<VallelixServiceCo> apiProvider) {
    return new NetworkRepositoryCo_Factory(
        dbHandlerProvider,
        dbUpdateTriggerProvider,
        sharedStorageUtilsProvider,
        featureToggleRepositoryProvider,
        rxNetworkRepositoryProvider,
        featureAnnouncementRepositoryProvider,
        apiProvider);
  }

  /**
   * Builds the repository from ready values with no provider involved, for code that already holds
   * the seven dependencies.
   */
  public static NetworkRepositoryCo newInstance(
      IDBHandler dbHandler,
      DBUpdateTrigger dbUpdateTrigger,
      SharedStorageUtils sharedStorageUtils,
      FeatureToggleRepositoryCo featureToggleRepositoryCo,
      NetworkRepository rxNetworkRepository,
      FeatureAnnouncementRepository featureAnnouncementRepository,
      VallelixServiceCo api) {
    return new NetworkRepositoryCo(
        dbHandler,
        dbUpdateTrigger,
        sharedStorageUtils,
        featureToggleRepositoryCo,
        rxNetworkRepository,
        featureAnnouncementRepository,
        api);
  }
}
