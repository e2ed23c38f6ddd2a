/*
 * Sets the view-model factory on a PronounSelectionActivity. The constructor stores the Provider,
 * and injectMembers obtains a factory from it and passes it to the static setter that writes the
 * activity's field.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PronounSelectionActivity_MembersInjector implements MembersInjector<PronounSelectionActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public PronounSelectionActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<PronounSelectionActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new PronounSelectionActivity_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(PronounSelectionActivity instance) {
    // A new Provider.get() runs for each activity injected, so two activities share one factory
    // only if the Provider returns the same object.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Static and public, so a factory can be set without building this injector; null is not
   * rejected.
   */
  public static void injectViewModelsFactory(PronounSelectionActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
