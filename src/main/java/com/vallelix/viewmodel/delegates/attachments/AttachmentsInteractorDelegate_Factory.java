/*
 * Creates AttachmentsInteractorDelegate objects from two injected providers, one for
 * SharedStorageUtils and one for DownloadFileUseCaseCo. Each get() pulls a value from both
 * providers and passes them to newInstance(), which calls the constructor directly. The create()
 * overloads accept either javax.inject or Dagger providers, and the javax.inject ones are adapted
 * first.
 */
package com.vallelix.viewmodel.delegates.attachments;

import com.vallelix.usecase.DownloadFileUseCaseCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttachmentsInteractorDelegate_Factory implements Provider<AttachmentsInteractorDelegate> {
  // Consulted on every get(), and this class keeps no copy of the result.
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider;

  public AttachmentsInteractorDelegate_Factory(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
  }

  @Override
  public AttachmentsInteractorDelegate get() {
    // Arguments are evaluated left to right, so the storage provider is queried before the
    // download provider, and an exception from either stops construction.
    return newInstance(sharedStorageUtilsProvider.get(), downloadFileUseCaseProvider.get());
  }

  public static AttachmentsInteractorDelegate_Factory create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider) {
    return new AttachmentsInteractorDelegate_Factory(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(downloadFileUseCaseProvider));
  }

  public static AttachmentsInteractorDelegate_Factory create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider) {
    return new AttachmentsInteractorDelegate_Factory(sharedStorageUtilsProvider, downloadFileUseCaseProvider);
  }

  // Argument order must match the delegate's constructor, with the storage utilities first and the
  // download use case second.
  public static AttachmentsInteractorDelegate newInstance(SharedStorageUtils sharedStorageUtils,
      DownloadFileUseCaseCo downloadFileUseCase) {
    return new AttachmentsInteractorDelegate(sharedStorageUtils, downloadFileUseCase);
  }
}
