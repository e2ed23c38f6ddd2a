/*
 * Builds GetLocalAssociatedTasksUseCase objects from a single database-handler provider, which is
 * stored at construction and read each time get runs.
 */
package com.vallelix.usecase;

import com.vallelix.storage.IDBHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalAssociatedTasksUseCase_Factory implements Factory<GetLocalAssociatedTasksUseCase> {
  private final Provider<IDBHandler> dbHandlerProvider;

  public GetLocalAssociatedTasksUseCase_Factory(Provider<IDBHandler> dbHandlerProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public GetLocalAssociatedTasksUseCase get() {
    // Makes one provider lookup and builds a new instance on every call; a null provider fails
    // here rather than in the constructor.
    return newInstance(dbHandlerProvider.get());
  }

  public static GetLocalAssociatedTasksUseCase_Factory create(
      Provider<IDBHandler> dbHandlerProvider) {
    return new GetLocalAssociatedTasksUseCase_Factory(dbHandlerProvider);
  }

  public static GetLocalAssociatedTasksUseCase newInstance(IDBHandler dbHandler) {
    return new GetLocalAssociatedTasksUseCase(dbHandler);
  }
}
