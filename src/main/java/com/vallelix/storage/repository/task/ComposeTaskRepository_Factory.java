/*
 * Builds ComposeTaskRepository objects from three Providers: a coroutine dispatcher, an upload
 * repository and a database handler. create wraps the Providers once, and each get call reads
 * every Provider and passes the values to newInstance, which runs the constructor. Callers that
 * already hold the objects can call newInstance directly.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.IDBHandler;
import com.vallelix.usecase.uploader.UploadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComposeTaskRepository_Factory implements Factory<ComposeTaskRepository> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public ComposeTaskRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider, Provider<IDBHandler> dbHandlerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public ComposeTaskRepository get() {
    // A new repository is built on every call; whether its dependencies are shared between calls
    // depends only on how the three Providers are scoped.
    return newInstance(dispatcherProvider.get(), uploadRepositoryProvider.get(), dbHandlerProvider.get());
  }

  public static ComposeTaskRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new ComposeTaskRepository_Factory(dispatcherProvider, uploadRepositoryProvider, dbHandlerProvider);
  }

  public static ComposeTaskRepository newInstance(CoroutineDispatcher dispatcher,
      UploadRepository uploadRepository, IDBHandler dbHandler) {
    return new ComposeTaskRepository(dispatcher, uploadRepository, dbHandler);
  }
}
