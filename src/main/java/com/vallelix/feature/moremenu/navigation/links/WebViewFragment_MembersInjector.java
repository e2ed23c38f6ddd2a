/*
 * Injects a WebViewFragment's viewModelsFactory field: create or the constructor keeps a Provider
 * of ViewModelProvider.Factory, and injectMembers obtains one factory from it and assigns it
 * through the static injectViewModelsFactory.
 */
package com.vallelix.feature.moremenu.navigation.links;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public WebViewFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new WebViewFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Static, so a caller holding a factory can set the field without building an injector; the
   * instance argument is dereferenced, so a null fragment throws NullPointerException.
   */
  public static void injectViewModelsFactory(WebViewFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
