/*
 * Sets the sharedStorageUtils field of a RecipientListActivity from a single provider. The
 * javax.inject create overload wraps its provider with Providers.asDaggerProvider first. Each
 * injectMembers call fetches a value from the provider once and assigns it to the field.
 */
package com.vallelix.ui.activities;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RecipientListActivity_MembersInjector implements MembersInjector<RecipientListActivity> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public RecipientListActivity_MembersInjector(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<RecipientListActivity> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new RecipientListActivity_MembersInjector(sharedStorageUtilsProvider);
  }

  public static MembersInjector<RecipientListActivity> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new RecipientListActivity_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(RecipientListActivity instance) {
    // The value is fetched at injection time, so RecipientListActivity.onCreate can only rely on
    // the field once this method has run.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectSharedStorageUtils(RecipientListActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
