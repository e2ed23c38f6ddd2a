/*
 * Supplies an already created SettingsLegalFragment with its network use case and shared storage
 * utilities. The two providers are kept from construction and are asked for values only inside
 * injectMembers, which assigns getNetworkUseCase before sharedStorageUtils.
 */
package com.vallelix.feature.settings;

import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsLegalFragment_MembersInjector implements MembersInjector<SettingsLegalFragment> {
  private final Provider<GetNetworkUseCase> getNetworkUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public SettingsLegalFragment_MembersInjector(
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.getNetworkUseCaseProvider = getNetworkUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<SettingsLegalFragment> create(
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new SettingsLegalFragment_MembersInjector(getNetworkUseCaseProvider, sharedStorageUtilsProvider);
  }

  /**
   * Lets javax.inject providers be used by wrapping each through Providers.asDaggerProvider.
   */
  public static MembersInjector<SettingsLegalFragment> create(
      javax.inject.Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new SettingsLegalFragment_MembersInjector(Providers.asDaggerProvider(getNetworkUseCaseProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * A null instance throws NullPointerException at the first assignment, after the network use
   * case provider has already been asked for its value.
   */
  @Override
  public void injectMembers(SettingsLegalFragment instance) {
    injectGetNetworkUseCase(instance, getNetworkUseCaseProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectGetNetworkUseCase(SettingsLegalFragment instance,
      GetNetworkUseCase getNetworkUseCase) {
    instance.getNetworkUseCase = getNetworkUseCase;
  }

  /**
   * Can be used alone to set just this field, for instance with a value obtained elsewhere.
   */
  public static void injectSharedStorageUtils(SettingsLegalFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
