/*
 * Supplies LoadRecipientMyGroupsUseCase to dependency injection from four providers: two group
 * repositories, shared storage utilities and a coroutine dispatcher. Nothing is resolved when the
 * factory is built. Each get call resolves all four providers and passes the values to newInstance
 * in constructor order. The create overloads accept either Dagger or javax.inject providers, and
 * the javax.inject ones are adapted before being stored.
 */
package com.vallelix.usecase;

import com.vallelix.storage.repository.RecipientGroupRepository;
import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadRecipientMyGroupsUseCase_Factory implements Provider<LoadRecipientMyGroupsUseCase> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<RecipientGroupRepository> recipientGroupRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * The dispatcher is passed on untouched; which one arrives depends on the binding behind this
   * provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LoadRecipientMyGroupsUseCase_Factory(Provider<GroupRepository> groupRepositoryProvider,
      Provider<RecipientGroupRepository> recipientGroupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.recipientGroupRepositoryProvider = recipientGroupRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LoadRecipientMyGroupsUseCase get() {
    // Resolved in order: group repository, recipient group repository, storage utilities,
    // dispatcher. A provider that throws stops the call before the later ones are asked.
    return newInstance(groupRepositoryProvider.get(), recipientGroupRepositoryProvider.get(), sharedStorageUtilsProvider.get(), ioDispatcherProvider.get());
  }

  public static LoadRecipientMyGroupsUseCase_Factory create(
      javax.inject.Provider<GroupRepository> groupRepositoryProvider,
      javax.inject.Provider<RecipientGroupRepository> recipientGroupRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each javax.inject provider is adapted so it matches the Dagger Provider fields.
    return new LoadRecipientMyGroupsUseCase_Factory(Providers.asDaggerProvider(groupRepositoryProvider), Providers.asDaggerProvider(recipientGroupRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static LoadRecipientMyGroupsUseCase_Factory create(
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<RecipientGroupRepository> recipientGroupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Dagger providers are stored as given, with no wrapping.
    return new LoadRecipientMyGroupsUseCase_Factory(groupRepositoryProvider, recipientGroupRepositoryProvider, sharedStorageUtilsProvider, ioDispatcherProvider);
  }

  public static LoadRecipientMyGroupsUseCase newInstance(GroupRepository groupRepository,
      RecipientGroupRepository recipientGroupRepository,
      SharedStorageUtils sharedStorageUtils,
      CoroutineDispatcher ioDispatcher) {
    // Static, so callers holding ready values can build the use case without providers.
    return new LoadRecipientMyGroupsUseCase(groupRepository, recipientGroupRepository, sharedStorageUtils, ioDispatcher);
  }
}
