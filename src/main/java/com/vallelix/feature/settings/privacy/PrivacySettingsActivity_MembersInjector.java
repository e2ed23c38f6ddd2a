/*
 * Injects the view-model factory into a PrivacySettingsActivity. The class keeps one Provider, and
 * injectMembers pulls a value from it on each call and passes it to the static setter that assigns
 * the activity's field.
 */
package com.vallelix.feature.settings.privacy;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacySettingsActivity_MembersInjector implements MembersInjector<PrivacySettingsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PrivacySettingsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PrivacySettingsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PrivacySettingsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PrivacySettingsActivity instance) {
    // The factory is fetched here rather than in the constructor, so each injection gets whatever
    // the Provider returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Callable without an injector instance; a null factory is written as is.
   */
  public static void injectViewModelFactory(PrivacySettingsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
