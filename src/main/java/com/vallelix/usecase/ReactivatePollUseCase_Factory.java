/*
 * Creates ReactivatePollUseCase for dependency injection from a database handler provider and a
 * poll service provider. Each get call resolves both, the database handler first, and passes them
 * to newInstance. The two create overloads build the same factory, one of them adapting
 * javax.inject providers first.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.PollService;
import com.vallelix.storage.IDBHandler;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReactivatePollUseCase_Factory implements Provider<ReactivatePollUseCase> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<PollService> pollServiceProvider;

  public ReactivatePollUseCase_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<PollService> pollServiceProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.pollServiceProvider = pollServiceProvider;
  }

  @Override
  public ReactivatePollUseCase get() {
    // Both providers are asked on every call; if the database handler provider throws, the poll
    // service provider is never asked.
    return newInstance(dbHandlerProvider.get(), pollServiceProvider.get());
  }

  public static ReactivatePollUseCase_Factory create(javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<PollService> pollServiceProvider) {
    return new ReactivatePollUseCase_Factory(Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(pollServiceProvider));
  }

  public static ReactivatePollUseCase_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<PollService> pollServiceProvider) {
    return new ReactivatePollUseCase_Factory(dbHandlerProvider, pollServiceProvider);
  }

  public static ReactivatePollUseCase newInstance(IDBHandler dbHandler, PollService pollService) {
    // Static, so callers holding a handler and a service can build the use case without providers.
    return new ReactivatePollUseCase(dbHandler, pollService);
  }
}
