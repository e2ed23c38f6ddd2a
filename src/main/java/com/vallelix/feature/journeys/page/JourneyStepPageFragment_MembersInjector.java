/*
 * Supplies a JourneyStepPageFragment with its ViewModelProvider.Factory: the provider is stored at
 * construction, and each injectMembers call asks it for a factory and assigns that to the
 * fragment's viewModelsFactory field.
 */
package com.vallelix.feature.journeys.page;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyStepPageFragment_MembersInjector implements MembersInjector<JourneyStepPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public JourneyStepPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<JourneyStepPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new JourneyStepPageFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyStepPageFragment instance) {
    // Calling this a second time replaces the field with whatever the provider returns then.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(JourneyStepPageFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
