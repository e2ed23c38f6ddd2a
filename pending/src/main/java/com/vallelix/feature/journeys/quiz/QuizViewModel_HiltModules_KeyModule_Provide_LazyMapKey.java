package com.vallelix.feature.journeys.quiz;

/**
 * Exposes the String map key associated with this module.
 */
public final class QuizViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static QuizViewModel keepFieldType;

  /**
   * Holds QuizViewModel's fully qualified class name as this module's map key string.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.journeys.quiz.QuizViewModel";
}
