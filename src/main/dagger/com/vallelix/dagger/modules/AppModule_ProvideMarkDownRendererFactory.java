/*
 * Builds a Markwon renderer by passing the Context from its provider to
 * AppModule.provideMarkDownRenderer and null-checking the result. Nothing is cached here: every
 * get() fetches the context and calls the module method again.
 */
package com.vallelix.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import io.noties.markwon.Markwon;

public final class AppModule_ProvideMarkDownRendererFactory implements Provider<Markwon> {
  private final AppModule module;

  private final Provider<Context> applicationContextProvider;

  public AppModule_ProvideMarkDownRendererFactory(AppModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public Markwon get() {
    return provideMarkDownRenderer(module, applicationContextProvider.get());
  }

  public static AppModule_ProvideMarkDownRendererFactory create(AppModule module,
      javax.inject.Provider<Context> applicationContextProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider, so both create overloads
    // end up with the same field type.
    return new AppModule_ProvideMarkDownRendererFactory(module, Providers.asDaggerProvider(applicationContextProvider));
  }

  public static AppModule_ProvideMarkDownRendererFactory create(AppModule module,
      Provider<Context> applicationContextProvider) {
    return new AppModule_ProvideMarkDownRendererFactory(module, applicationContextProvider);
  }

  public static Markwon provideMarkDownRenderer(AppModule instance, Context applicationContext) {
    // If the module returns a null Markwon, checkNotNullFromProvides throws a NullPointerException
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideMarkDownRenderer(applicationContext));
  }
}
