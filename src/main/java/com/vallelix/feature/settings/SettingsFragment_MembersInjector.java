/*
 * Injects shared storage utilities, the network use case and the feature toggle repository into an
 * already constructed SettingsFragment. injectMembers fetches each value from the provider stored
 * at construction and writes it through a static inject method, which callers with a ready value
 * can also use directly.
 */
package com.vallelix.feature.settings;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.usecase.GetNetworkUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<GetNetworkUseCase> getNetworkUseCaseProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  /**
   * Keeps the providers unresolved until injectMembers runs.
   */
  public SettingsFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.getNetworkUseCaseProvider = getNetworkUseCaseProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
    return new SettingsFragment_MembersInjector(sharedStorageUtilsProvider, getNetworkUseCaseProvider, featureToggleRepositoryProvider);
  }

  /**
   * Converts javax.inject providers with Providers.asDaggerProvider; the other overload passes
   * Dagger providers straight through.
   */
  public static MembersInjector<SettingsFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      javax.inject.Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
    return new SettingsFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(getNetworkUseCaseProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider));
  }

  /**
   * Every call resolves all three providers again and overwrites the fields. If one provider
   * throws, the fields assigned before it keep their new values.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectGetNetworkUseCase(instance, getNetworkUseCaseProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
  }

  public static void injectSharedStorageUtils(SettingsFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  /**
   * Assigns the value as given, null included, with no check.
   */
  public static void injectGetNetworkUseCase(SettingsFragment instance,
      GetNetworkUseCase getNetworkUseCase) {
    instance.getNetworkUseCase = getNetworkUseCase;
  }

  public static void injectFeatureToggleRepository(SettingsFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }
}
