/*
 * Injects SharedStorageUtils and IDBHandler into NetworkFilesListFragment's package-visible
 * fields, drawing each value from the provider given at construction. injectMembers fills
 * sharedStorageUtils first and then dbHandler, calling get() on each provider per injection. The
 * static inject methods assign a single field each, so other code can reuse them one field at a
 * time.
 */
package com.vallelix.feature.file.list;

import com.vallelix.storage.IDBHandler;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkFilesListFragment_MembersInjector implements MembersInjector<NetworkFilesListFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public NetworkFilesListFragment_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  public static MembersInjector<NetworkFilesListFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    return new NetworkFilesListFragment_MembersInjector(sharedStorageUtilsProvider, dbHandlerProvider);
  }

  // This overload accepts javax.inject providers and wraps each with Providers.asDaggerProvider
  // before building the same injector.
  public static MembersInjector<NetworkFilesListFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider) {
    return new NetworkFilesListFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(dbHandlerProvider));
  }

  @Override
  public void injectMembers(NetworkFilesListFragment instance) {
    // Both values are fetched at injection time, so whether the instance is shared or new depends
    // on how each provider is scoped.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
  }

  // The annotation names the exact field being set, which is why that field cannot be private.
  @InjectedFieldSignature("com.vallelix.feature.file.list.NetworkFilesListFragment.sharedStorageUtils")
  public static void injectSharedStorageUtils(NetworkFilesListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  @InjectedFieldSignature("com.vallelix.feature.file.list.NetworkFilesListFragment.dbHandler")
  public static void injectDbHandler(NetworkFilesListFragment instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }
}
