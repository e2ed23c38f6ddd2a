/*
 * Dagger factory for UpdateNetworkColorUseCase, whose constructor takes no arguments. create()
 * returns one shared factory, built on first access of InstanceHolder. Each get() call builds a
 * new use case through newInstance().
 */
package com.vallelix.util;

import dagger.internal.Provider;

public final class UpdateNetworkColorUseCase_Factory implements Provider<UpdateNetworkColorUseCase> {
  @Override
  public UpdateNetworkColorUseCase get() {
    return newInstance();
  }

  public static UpdateNetworkColorUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateNetworkColorUseCase newInstance() {
    return new UpdateNetworkColorUseCase();
  }

  private static final class InstanceHolder {
    static final UpdateNetworkColorUseCase_Factory INSTANCE = new UpdateNetworkColorUseCase_Factory();
  }
}
