/*
 * Builds AttachmentOptionsViewModel instances from an AttachmentOptionsInteractor provider and an
 * AttachmentsViewModelDelegate.Impl provider. On each get() both providers are called in the order
 * interactor, then delegate, and the results go to newInstance.
 */
package com.vallelix.feature.filepreview;

import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttachmentOptionsViewModel_Factory implements Provider<AttachmentOptionsViewModel> {
  private final Provider<AttachmentOptionsInteractor> interactorProvider;

  private final Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider;

  public AttachmentOptionsViewModel_Factory(Provider<AttachmentOptionsInteractor> interactorProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    this.interactorProvider = interactorProvider;
    this.attachmentsViewModelDelegateProvider = attachmentsViewModelDelegateProvider;
  }

  @Override
  public AttachmentOptionsViewModel get() {
    // The interactor provider can be AttachmentOptionsInteractor_Factory, in which case each view
    // model receives a new interactor.
    return newInstance(interactorProvider.get(), attachmentsViewModelDelegateProvider.get());
  }

  // Wraps both javax.inject providers so the stored fields are always of the dagger.internal
  // Provider type.
  public static AttachmentOptionsViewModel_Factory create(
      javax.inject.Provider<AttachmentOptionsInteractor> interactorProvider,
      javax.inject.Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new AttachmentOptionsViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(attachmentsViewModelDelegateProvider));
  }

  public static AttachmentOptionsViewModel_Factory create(
      Provider<AttachmentOptionsInteractor> interactorProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new AttachmentOptionsViewModel_Factory(interactorProvider, attachmentsViewModelDelegateProvider);
  }

  // Passes its arguments to the constructor unchanged, allowing a caller that already holds both
  // dependencies to skip the providers.
  public static AttachmentOptionsViewModel newInstance(AttachmentOptionsInteractor interactor,
      AttachmentsViewModelDelegate.Impl attachmentsViewModelDelegate) {
    return new AttachmentOptionsViewModel(interactor, attachmentsViewModelDelegate);
  }
}
