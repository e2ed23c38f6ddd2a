package com.vallelix.feature.journeys.list;

public final class JourneyListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so the class name below stays valid.
  static JourneyListViewModel keepFieldType;

  /**
   * Must equal the view model's full class name, or the lazy map key finds no entry.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.journeys.list.JourneyListViewModel";
}
