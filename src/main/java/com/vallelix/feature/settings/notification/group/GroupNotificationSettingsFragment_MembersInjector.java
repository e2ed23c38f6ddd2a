/*
 * Sets the view-model factory on a GroupNotificationSettingsFragment. The single stored Provider
 * is read inside injectMembers, and the value passes through the static setter, the only place the
 * field is assigned in this class.
 */
package com.vallelix.feature.settings.notification.group;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupNotificationSettingsFragment_MembersInjector implements MembersInjector<GroupNotificationSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public GroupNotificationSettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GroupNotificationSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new GroupNotificationSettingsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GroupNotificationSettingsFragment instance) {
    // Each call asks the Provider for a value, so the factory's lifetime is decided by how the
    // Provider was bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain field assignment: no null check and no guard against overwriting a factory that is
   * already set.
   */
  public static void injectViewModelFactory(GroupNotificationSettingsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
