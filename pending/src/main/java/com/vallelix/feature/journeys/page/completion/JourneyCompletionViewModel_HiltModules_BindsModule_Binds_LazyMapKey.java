package com.vallelix.feature.journeys.page.completion;

/**
 * Exposes the String map key associated with this module.
 */
public final class JourneyCompletionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static JourneyCompletionViewModel keepFieldType;

  /**
   * Holds JourneyCompletionViewModel's fully qualified class name as this module's map key string.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.journeys.page.completion.JourneyCompletionViewModel";
}
