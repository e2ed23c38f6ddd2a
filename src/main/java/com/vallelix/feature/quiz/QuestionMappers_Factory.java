/*
 * Builds QuestionMappers with no arguments; create returns one shared factory held in a lazily
 * loaded nested class, while get and newInstance each return a new QuestionMappers.
 */
package com.vallelix.feature.quiz;

import dagger.internal.Factory;

public final class QuestionMappers_Factory implements Factory<QuestionMappers> {
  @Override
  public QuestionMappers get() {
    return newInstance();
  }

  public static QuestionMappers_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuestionMappers newInstance() {
    return new QuestionMappers();
  }

  private static final class InstanceHolder {
    private static final QuestionMappers_Factory INSTANCE = new QuestionMappers_Factory();
  }
}
