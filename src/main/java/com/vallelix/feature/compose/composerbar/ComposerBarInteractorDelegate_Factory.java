/*
 * Supplies ComposerBarInteractorDelegate objects whose only constructor argument is a coroutine
 * dispatcher. get resolves the dispatcher from the held provider at call time and passes it to
 * newInstance, so each get builds a new delegate. create either stores the given provider or first
 * wraps a javax.inject one, and newInstance lets a caller build a delegate from a dispatcher it
 * already holds.
 */
package com.vallelix.feature.compose.composerbar;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComposerBarInteractorDelegate_Factory implements Provider<ComposerBarInteractorDelegate> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ComposerBarInteractorDelegate_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ComposerBarInteractorDelegate get() {
    return newInstance(ioDispatcherProvider.get());
  }

  // Wraps a javax.inject provider into a Dagger provider.
  public static ComposerBarInteractorDelegate_Factory create(
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ComposerBarInteractorDelegate_Factory(Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static ComposerBarInteractorDelegate_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ComposerBarInteractorDelegate_Factory(ioDispatcherProvider);
  }

  public static ComposerBarInteractorDelegate newInstance(CoroutineDispatcher ioDispatcher) {
    return new ComposerBarInteractorDelegate(ioDispatcher);
  }
}
