/*
 * Fills the viewModelsFactory field of a DefaultEventReminderSettingsFragment from a Provider of
 * ViewModelProvider.Factory. create and the constructor both just store that provider, and
 * injectMembers reads from it once per call and assigns the result through the static
 * injectViewModelsFactory.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the provider reference, so one injector can serve many fragment instances.
 */
public final class DefaultEventReminderSettingsFragment_MembersInjector implements MembersInjector<DefaultEventReminderSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public DefaultEventReminderSettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<DefaultEventReminderSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new DefaultEventReminderSettingsFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(DefaultEventReminderSettingsFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(DefaultEventReminderSettingsFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
