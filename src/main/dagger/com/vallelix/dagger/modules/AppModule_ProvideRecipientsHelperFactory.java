/*
 * Produces a RecipientsHelper by taking a GroupRepository and an IDBHandler from separate
 * providers and passing them to AppModule.provideRecipientsHelper. get() resolves both
 * dependencies on each call and passes them through the static provideRecipientsHelper, which can
 * also be called without a factory instance. The factory keeps no state beyond the module and the
 * two providers set in the constructor.
 */
package com.vallelix.dagger.modules;

import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.group.GroupRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_ProvideRecipientsHelperFactory implements Provider<RecipientsHelper> {
  private final AppModule module;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public AppModule_ProvideRecipientsHelperFactory(AppModule module,
      Provider<GroupRepository> groupRepositoryProvider, Provider<IDBHandler> dbHandlerProvider) {
    this.module = module;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public RecipientsHelper get() {
    // The repository provider is asked first and the database handler provider second, and both
    // run again on every call.
    return provideRecipientsHelper(module, groupRepositoryProvider.get(), dbHandlerProvider.get());
  }

  public static AppModule_ProvideRecipientsHelperFactory create(AppModule module,
      javax.inject.Provider<GroupRepository> groupRepositoryProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider) {
    // The javax.inject providers are adapted with Providers.asDaggerProvider before they reach the
    // constructor.
    return new AppModule_ProvideRecipientsHelperFactory(module, Providers.asDaggerProvider(groupRepositoryProvider), Providers.asDaggerProvider(dbHandlerProvider));
  }

  public static AppModule_ProvideRecipientsHelperFactory create(AppModule module,
      Provider<GroupRepository> groupRepositoryProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new AppModule_ProvideRecipientsHelperFactory(module, groupRepositoryProvider, dbHandlerProvider);
  }

  public static RecipientsHelper provideRecipientsHelper(AppModule instance,
      GroupRepository groupsRepository, IDBHandler dbHandler) {
    // Throws a NullPointerException if the module returns null, so a null RecipientsHelper is
    // never injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRecipientsHelper(groupsRepository, dbHandler));
  }
}
