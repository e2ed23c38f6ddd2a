/*
 * Fills the sharedStorageUtils field of an already-constructed GroupSelectionFragment with a value
 * from a Dagger provider. Either create overload, or the constructor, keeps the provider;
 * injectMembers fetches one SharedStorageUtils from it per call and hands it to
 * injectSharedStorageUtils, which assigns the field.
 */
package com.vallelix.feature.groupselection;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GroupSelectionFragment_MembersInjector implements MembersInjector<GroupSelectionFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public GroupSelectionFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<GroupSelectionFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GroupSelectionFragment_MembersInjector(sharedStorageUtilsProvider);
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so both provider kinds reach the
   * same constructor.
   */
  public static MembersInjector<GroupSelectionFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GroupSelectionFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(GroupSelectionFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  /**
   * Static, so a caller with a ready SharedStorageUtils can set the field without a provider; the
   * field must be visible from this package, and a second call replaces the earlier value.
   */
  public static void injectSharedStorageUtils(GroupSelectionFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
