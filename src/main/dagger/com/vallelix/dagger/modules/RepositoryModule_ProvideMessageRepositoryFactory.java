/*
 * Creates a MessageRepository by taking a VallelixService, an IDBHandler and a
 * MessageDetailEmbedProvider from providers and handing them to
 * RepositoryModule.provideMessageRepository. The providers are only stored at construction. get()
 * queries all three each time and builds again through the module. The static helper applies a
 * non-null check to whatever the module returns.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider;
import com.vallelix.storage.repository.message.MessageRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies a MessageRepository built from the VallelixService, the IDBHandler and a
 * MessageDetailEmbedProvider.
 */
public final class RepositoryModule_ProvideMessageRepositoryFactory implements Provider<MessageRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * Named embedProvider but holds a Provider of MessageDetailEmbedProvider. Its get() yields the
   * embed provider passed as the module's third argument.
   */
  private final Provider<MessageDetailEmbedProvider> embedProvider;

  public RepositoryModule_ProvideMessageRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<MessageDetailEmbedProvider> embedProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.embedProvider = embedProvider;
  }

  @Override
  public MessageRepository get() {
    // The service, database handler and embed provider are resolved in that order. A failure in an
    // earlier one means later providers are not queried.
    return provideMessageRepository(module, serviceProvider.get(), dbHandlerProvider.get(), embedProvider.get());
  }

  public static RepositoryModule_ProvideMessageRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<MessageDetailEmbedProvider> embedProvider) {
    // Wraps the three javax.inject providers with Providers.asDaggerProvider, keeping the same
    // parameter order as the constructor.
    return new RepositoryModule_ProvideMessageRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(embedProvider));
  }

  public static RepositoryModule_ProvideMessageRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<MessageDetailEmbedProvider> embedProvider) {
    // Passes the dagger providers straight through without adapting them.
    return new RepositoryModule_ProvideMessageRepositoryFactory(module, serviceProvider, dbHandlerProvider, embedProvider);
  }

  public static MessageRepository provideMessageRepository(RepositoryModule instance,
      VallelixService service, IDBHandler dbHandler, MessageDetailEmbedProvider embedProvider) {
    // Rejects a null MessageRepository with a NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageRepository(service, dbHandler, embedProvider));
  }
}
