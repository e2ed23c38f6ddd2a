/*
 * Fills the viewModelsFactory field of a JourneyListFragment with a ViewModelProvider.Factory
 * drawn from a provider. injectMembers fetches the factory and passes the assignment to the static
 * injectViewModelsFactory, which callers may also use to set the field with a factory they already
 * hold.
 */
package com.vallelix.feature.journeys.list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyListFragment_MembersInjector implements MembersInjector<JourneyListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public JourneyListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<JourneyListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new JourneyListFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyListFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(JourneyListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // The field is written directly from this class, so the fragment must keep it visible within
    // this package.
    instance.viewModelsFactory = viewModelsFactory;
  }
}
