/*
 * Fills the sharedStorageUtils field of a MediaSettingsActivity from a provider held by the
 * injector. Each injectMembers call fetches a value from the provider and passes it to the static
 * injectSharedStorageUtils, which callers can also use to assign an instance they already hold.
 */
package com.vallelix.feature.settings.media;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MediaSettingsActivity_MembersInjector implements MembersInjector<MediaSettingsActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public MediaSettingsActivity_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<MediaSettingsActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new MediaSettingsActivity_MembersInjector(sharedStorageUtilsProvider);
  }

  /**
   * Adapts a javax.inject provider to the Dagger provider type, so both provider kinds produce the
   * same injector.
   */
  public static MembersInjector<MediaSettingsActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new MediaSettingsActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(MediaSettingsActivity instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * Assigns directly to the field, so the field must not be private; whatever value is passed is
   * stored as given.
   */
  public static void injectSharedStorageUtils(MediaSettingsActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
