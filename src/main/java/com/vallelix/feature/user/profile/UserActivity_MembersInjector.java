/*
 * Fills the dependency fields of a UserActivity from seven stored providers. The first two, a Gson
 * and a SharedStorageUtils, are written through the static setters of
 * ProfileWithTabsActivity_MembersInjector, so that injector's code decides how they are stored.
 * The other five go through this class's own static setters: presenter, Gson, pronouns repository,
 * network repository and IO dispatcher. Construction and the create factories only store
 * providers. Each injectMembers call runs get() once per provider, starting with the two routed
 * through the other injector.
 */
package com.vallelix.feature.user.profile;

import com.google.gson.Gson;
import com.vallelix.dagger.IoDispatcher;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.ui.activities.ProfileWithTabsActivity_MembersInjector;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UserActivity_MembersInjector implements MembersInjector<UserActivity> {
  /**
   * Supplies the Gson handed to ProfileWithTabsActivity_MembersInjector.injectGson; it is a
   * separate provider from userGsonProvider, so the two Gson values are fetched independently.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<UserPresenter> presenterProvider;

  /**
   * Supplies the Gson that this class's own injectGson writes into UserActivity's gson field.
   */
  private final Provider<Gson> userGsonProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public UserActivity_MembersInjector(Provider<Gson> gsonProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<UserPresenter> presenterProvider, Provider<Gson> userGsonProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.gsonProvider = gsonProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.presenterProvider = presenterProvider;
    this.userGsonProvider = userGsonProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<UserActivity> create(Provider<Gson> gsonProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<UserPresenter> presenterProvider, Provider<Gson> userGsonProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UserActivity_MembersInjector(gsonProvider, sharedStorageUtilsProvider, presenterProvider, userGsonProvider, pronounsRepositoryProvider, networkRepositoryCoProvider, ioDispatcherProvider);
  }

  public static MembersInjector<UserActivity> create(javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<UserPresenter> presenterProvider,
      javax.inject.Provider<Gson> userGsonProvider,
      javax.inject.Provider<PronounsRepository> pronounsRepositoryProvider,
      javax.inject.Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UserActivity_MembersInjector(Providers.asDaggerProvider(gsonProvider),
        Providers.asDaggerProvider(sharedStorageUtilsProvider),
        Providers.asDaggerProvider(presenterProvider), Providers.asDaggerProvider(userGsonProvider),
        Providers.asDaggerProvider(pronounsRepositoryProvider),
        Providers.asDaggerProvider(networkRepositoryCoProvider),
        Providers.asDaggerProvider(ioDispatcherProvider));
  }

  @Override
  public void injectMembers(UserActivity instance) {
    // These two calls run first and use the other injector's setters, so any change to how that
    // injector stores Gson or SharedStorageUtils also changes this activity.
    ProfileWithTabsActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    ProfileWithTabsActivity_MembersInjector.injectSharedStorageUtils(instance,
        sharedStorageUtilsProvider.get());
    injectPresenter(instance, presenterProvider.get());
    // Uses userGsonProvider, not gsonProvider; swapping them would put the other Gson into this
    // class's gson field.
    injectGson(instance, userGsonProvider.get());
    injectPronounsRepository(instance, pronounsRepositoryProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectPresenter(UserActivity instance, UserPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectGson(UserActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPronounsRepository(UserActivity instance,
      PronounsRepository pronounsRepository) {
    instance.pronounsRepository = pronounsRepository;
  }

  public static void injectNetworkRepositoryCo(UserActivity instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }

  @IoDispatcher
  public static void injectIoDispatcher(UserActivity instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
