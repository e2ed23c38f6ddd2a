/*
 * Supplies a SelectRoleActivity with its ViewModel factory through Dagger's MembersInjector
 * contract. create wraps a Provider, and each injectMembers call asks that Provider for a factory
 * and hands it to the static helper, which writes the activity's viewModelsFactory field.
 */
package com.vallelix.ui.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectRoleActivity_MembersInjector implements MembersInjector<SelectRoleActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public SelectRoleActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<SelectRoleActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new SelectRoleActivity_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(SelectRoleActivity instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(SelectRoleActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // Stores the argument as given, with no checks, so the activity's field must not be private.
    instance.viewModelsFactory = viewModelsFactory;
  }
}
