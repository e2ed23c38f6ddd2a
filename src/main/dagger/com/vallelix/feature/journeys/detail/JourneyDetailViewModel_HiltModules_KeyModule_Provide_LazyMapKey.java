package com.vallelix.feature.journeys.detail;

public final class JourneyDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so the class name below stays valid.
  static JourneyDetailViewModel keepFieldType;

  /**
   * Must match the view model's full class name exactly, or the lazy map key finds no entry.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.journeys.detail.JourneyDetailViewModel";
}
