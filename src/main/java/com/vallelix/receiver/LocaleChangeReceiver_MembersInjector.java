/*
 * Fills the two injectable fields of a LocaleChangeReceiver, a TimezoneUseCase and a
 * SharedStorageUtils, each taken from its own Dagger Provider. Either create overload builds the
 * injector; the javax.inject one first adapts its providers with Providers.asDaggerProvider.
 * injectMembers then fetches one value per provider and passes it to the matching static setter.
 * Those setters can also be called on their own to set a single field without touching any
 * provider.
 */
package com.vallelix.receiver;

import com.vallelix.usecase.TimezoneUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocaleChangeReceiver_MembersInjector implements MembersInjector<LocaleChangeReceiver> {
  private final Provider<TimezoneUseCase> timezoneUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public LocaleChangeReceiver_MembersInjector(
      Provider<TimezoneUseCase> timezoneUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.timezoneUseCaseProvider = timezoneUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<LocaleChangeReceiver> create(
      Provider<TimezoneUseCase> timezoneUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new LocaleChangeReceiver_MembersInjector(timezoneUseCaseProvider, sharedStorageUtilsProvider);
  }

  public static MembersInjector<LocaleChangeReceiver> create(
      javax.inject.Provider<TimezoneUseCase> timezoneUseCaseProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new LocaleChangeReceiver_MembersInjector(Providers.asDaggerProvider(timezoneUseCaseProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(LocaleChangeReceiver instance) {
    // Whether get() returns a fresh or a shared instance depends on how the provider is bound. The
    // receiver keeps whatever comes back, and the timezone field is set before the storage field.
    injectTimezoneUseCase(instance, timezoneUseCaseProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectTimezoneUseCase(LocaleChangeReceiver instance,
      TimezoneUseCase timezoneUseCase) {
    // Assigns the field directly from another class, so LocaleChangeReceiver.timezoneUseCase
    // cannot be private.
    instance.timezoneUseCase = timezoneUseCase;
  }

  public static void injectSharedStorageUtils(LocaleChangeReceiver instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
