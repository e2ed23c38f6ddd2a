/*
 * Supplies a NotificationsDiagnosticsFragment with its view-model factory. create and the
 * constructor only keep the Provider; the work happens in injectMembers, which fetches one factory
 * per call and routes it through the static setter.
 */
package com.vallelix.feature.settings.notification.diagnostics;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsDiagnosticsFragment_MembersInjector implements MembersInjector<NotificationsDiagnosticsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public NotificationsDiagnosticsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<NotificationsDiagnosticsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new NotificationsDiagnosticsFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(NotificationsDiagnosticsFragment instance) {
    // One Provider read per call; the fragment must already exist, since this only writes a field
    // and calls no constructor.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Tests or other wiring can call this directly with any factory, bypassing the Provider; a null
   * argument is stored unchanged.
   */
  public static void injectViewModelsFactory(NotificationsDiagnosticsFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
