/*
 * Sets six fields on an existing SettingsAboutFragment: the environment, two feature toggle
 * repositories, the network and user repositories, and the shared storage utilities. The providers
 * are held from construction. injectMembers resolves them one at a time in a fixed order and
 * assigns each result as soon as it is resolved. Each value is written straight into the
 * fragment's field, so those fields must be accessible from this package.
 */
package com.vallelix.feature.settings;

import com.vallelix.Environment;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryRx;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsAboutFragment_MembersInjector implements MembersInjector<SettingsAboutFragment> {
  private final Provider<Environment> environmentProvider;

  /**
   * Kept separate from featureToggleRepositoryProvider because the fragment has distinct fields
   * for the LocalFeatureToggleRepository and FeatureToggleRepository types.
   */
  private final Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<NetworkRepositoryRx> networkRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Stores the six providers without calling any of them.
   */
  public SettingsAboutFragment_MembersInjector(Provider<Environment> environmentProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryRx> networkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.environmentProvider = environmentProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<SettingsAboutFragment> create(Provider<Environment> environmentProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryRx> networkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new SettingsAboutFragment_MembersInjector(environmentProvider, localFeatureToggleRepositoryProvider, featureToggleRepositoryProvider, networkRepositoryProvider, userRepositoryProvider, sharedStorageUtilsProvider);
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider and keeps the argument order,
   * so the constructor only receives Dagger providers.
   */
  public static MembersInjector<SettingsAboutFragment> create(
      javax.inject.Provider<Environment> environmentProvider,
      javax.inject.Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      javax.inject.Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      javax.inject.Provider<NetworkRepositoryRx> networkRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new SettingsAboutFragment_MembersInjector(Providers.asDaggerProvider(environmentProvider), Providers.asDaggerProvider(localFeatureToggleRepositoryProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(networkRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * Every call asks all six providers again, so a second call can assign different objects if a
   * provider returns a new one per get. The order matters when a provider fails. For example, if
   * the network repository provider throws, environment and the two toggle repositories stay newly
   * set, while networkRepository, userRepository and sharedStorageUtils keep their previous
   * values.
   */
  @Override
  public void injectMembers(SettingsAboutFragment instance) {
    injectEnvironment(instance, environmentProvider.get());
    injectLocalFeatureToggleRepository(instance, localFeatureToggleRepositoryProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * Each static inject method writes one field and nothing else, so a single dependency can be set
   * without a provider and without touching the other five.
   */
  public static void injectEnvironment(SettingsAboutFragment instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectLocalFeatureToggleRepository(SettingsAboutFragment instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  public static void injectFeatureToggleRepository(SettingsAboutFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectNetworkRepository(SettingsAboutFragment instance,
      NetworkRepositoryRx networkRepository) {
    instance.networkRepository = networkRepository;
  }

  public static void injectUserRepository(SettingsAboutFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSharedStorageUtils(SettingsAboutFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
