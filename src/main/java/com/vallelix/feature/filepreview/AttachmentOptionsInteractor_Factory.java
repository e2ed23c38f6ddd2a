/*
 * Builds AttachmentOptionsInteractor instances, fetching an AttachmentsInteractorDelegate from its
 * provider on every get() call. The two create overloads differ only in provider type; the javax
 * one is wrapped with Providers.asDaggerProvider. newInstance calls the constructor directly,
 * bypassing any provider.
 */
package com.vallelix.feature.filepreview;

import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate;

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
public final class AttachmentOptionsInteractor_Factory implements Provider<AttachmentOptionsInteractor> {
  private final Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider;

  public AttachmentOptionsInteractor_Factory(
      Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider) {
    this.attachmentsInteractorDelegateProvider = attachmentsInteractorDelegateProvider;
  }

  @Override
  public AttachmentOptionsInteractor get() {
    // A new interactor is constructed on every call; only the delegate's provider decides whether
    // the delegate is shared.
    return newInstance(attachmentsInteractorDelegateProvider.get());
  }

  public static AttachmentOptionsInteractor_Factory create(
      javax.inject.Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider) {
    return new AttachmentOptionsInteractor_Factory(Providers.asDaggerProvider(attachmentsInteractorDelegateProvider));
  }

  public static AttachmentOptionsInteractor_Factory create(
      Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider) {
    return new AttachmentOptionsInteractor_Factory(attachmentsInteractorDelegateProvider);
  }

  public static AttachmentOptionsInteractor newInstance(
      AttachmentsInteractorDelegate attachmentsInteractorDelegate) {
    return new AttachmentOptionsInteractor(attachmentsInteractorDelegate);
  }
}
