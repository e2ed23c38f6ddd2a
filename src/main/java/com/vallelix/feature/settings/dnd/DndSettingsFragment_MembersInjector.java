/*
 * Assigns a DndSettingsFragment its viewModelFactory field; injectMembers asks the stored provider
 * for a ViewModelProvider.Factory and passes it to injectViewModelFactory, the static setter that
 * performs the write.
 */
package com.vallelix.feature.settings.dnd;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DndSettingsFragment_MembersInjector implements MembersInjector<DndSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DndSettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DndSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DndSettingsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DndSettingsFragment instance) {
    // Each call reads from the provider again and overwrites any earlier value on the fragment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DndSettingsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
