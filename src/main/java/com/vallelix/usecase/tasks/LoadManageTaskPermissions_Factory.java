/*
 * Supplies LoadManageTaskPermissions objects to Dagger, combining a NetworkRepositoryCo, a
 * GroupRepository and SharedStorageUtils. The constructor or create() fixes the three providers in
 * final fields. get() then pulls one value from each and forwards them to newInstance, which is
 * the only place in this factory that calls the use case constructor.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LoadManageTaskPermissions_Factory implements Factory<LoadManageTaskPermissions> {
  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public LoadManageTaskPermissions_Factory(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public LoadManageTaskPermissions get() {
    // The providers are queried in the order network, group, then storage. If a provider throws,
    // construction stops before the use case exists.
    return newInstance(networkRepositoryCoProvider.get(), groupRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static LoadManageTaskPermissions_Factory create(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new LoadManageTaskPermissions_Factory(networkRepositoryCoProvider, groupRepositoryProvider, sharedStorageUtilsProvider);
  }

  /**
   * This static entry point builds the use case from dependencies that are already resolved,
   * bypassing the providers entirely.
   */
  public static LoadManageTaskPermissions newInstance(NetworkRepositoryCo networkRepositoryCo,
      GroupRepository groupRepository, SharedStorageUtils sharedStorageUtils) {
    return new LoadManageTaskPermissions(networkRepositoryCo, groupRepository, sharedStorageUtils);
  }
}
