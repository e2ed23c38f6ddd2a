/*
 * Fills the sharedStorageUtils field of a PeopleListFragment from a stored provider. injectMembers
 * asks the provider for a value with get() on each call and passes it to the static
 * injectSharedStorageUtils, which a caller can also use directly with a value already in hand.
 */
package com.vallelix.feature.people.peoplelist;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PeopleListFragment_MembersInjector implements MembersInjector<PeopleListFragment> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public PeopleListFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  // Takes a Dagger provider as is; the overload below accepts a javax.inject provider and wraps it
  // first.
  public static MembersInjector<PeopleListFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new PeopleListFragment_MembersInjector(sharedStorageUtilsProvider);
  }

  public static MembersInjector<PeopleListFragment> create(
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new PeopleListFragment_MembersInjector(Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  @Override
  public void injectMembers(PeopleListFragment instance) {
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  // Writes the fragment's field directly, so that field must be visible from this package, and a
  // null instance throws NullPointerException.
  public static void injectSharedStorageUtils(PeopleListFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
