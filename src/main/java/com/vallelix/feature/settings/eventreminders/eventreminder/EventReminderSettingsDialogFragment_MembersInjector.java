/*
 * Fills in the view-model factory field of an EventReminderSettingsDialogFragment. injectMembers
 * reads a value from the held Provider and hands it to the static setter, which assigns the field
 * directly.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventReminderSettingsDialogFragment_MembersInjector implements MembersInjector<EventReminderSettingsDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public EventReminderSettingsDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<EventReminderSettingsDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new EventReminderSettingsDialogFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(EventReminderSettingsDialogFragment instance) {
    // Provider.get() is called again on every injection, so injecting the same fragment twice can
    // replace its factory with a different instance if the Provider does not cache.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * The setter is public and static so a caller can set the field without a Provider; it has no
   * null check, so a null factory is stored as is.
   */
  public static void injectViewModelsFactory(EventReminderSettingsDialogFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
