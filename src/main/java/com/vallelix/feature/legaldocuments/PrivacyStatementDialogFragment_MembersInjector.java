/*
 * Fills two fields of an already constructed PrivacyStatementDialogFragment: its
 * AcceptPrivacyStatementUseCase and its SharedStorageUtils. Both providers are stored at
 * construction and resolved only when injectMembers runs, which then calls the two static inject
 * methods. Those methods are plain field writes that can be called one at a time with values the
 * caller already has.
 */
package com.vallelix.feature.legaldocuments;

import com.vallelix.feature.legaldocuments.usecase.AcceptPrivacyStatementUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrivacyStatementDialogFragment_MembersInjector implements MembersInjector<PrivacyStatementDialogFragment> {
  private final Provider<AcceptPrivacyStatementUseCase> acceptPrivacyStatementUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public PrivacyStatementDialogFragment_MembersInjector(
      Provider<AcceptPrivacyStatementUseCase> acceptPrivacyStatementUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.acceptPrivacyStatementUseCaseProvider = acceptPrivacyStatementUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<PrivacyStatementDialogFragment> create(
      Provider<AcceptPrivacyStatementUseCase> acceptPrivacyStatementUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new PrivacyStatementDialogFragment_MembersInjector(acceptPrivacyStatementUseCaseProvider, sharedStorageUtilsProvider);
  }

  public static MembersInjector<PrivacyStatementDialogFragment> create(
      javax.inject.Provider<AcceptPrivacyStatementUseCase> acceptPrivacyStatementUseCaseProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Adapts both javax.inject providers to the dagger.internal.Provider fields read by
    // injectMembers.
    return new PrivacyStatementDialogFragment_MembersInjector(Providers.asDaggerProvider(acceptPrivacyStatementUseCaseProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(PrivacyStatementDialogFragment instance) {
    // The use case field is set before the storage utility is resolved, so if
    // sharedStorageUtilsProvider throws, the fragment keeps the new use case but not the storage
    // field.
    injectAcceptPrivacyStatementUseCase(instance, acceptPrivacyStatementUseCaseProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectAcceptPrivacyStatementUseCase(
      PrivacyStatementDialogFragment instance,
      AcceptPrivacyStatementUseCase acceptPrivacyStatementUseCase) {
    // Direct assignment, so the field must be visible from this package; calling injectMembers
    // again replaces it with whatever the provider returns next.
    instance.acceptPrivacyStatementUseCase = acceptPrivacyStatementUseCase;
  }

  public static void injectSharedStorageUtils(PrivacyStatementDialogFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    // Same direct write for the storage utility; a null instance throws here.
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
