package com.vallelix.feature.compose.event;

public final class ComposeEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeEventViewModel keepFieldType;

  /**
   * Must match the class name exactly, or no view model is found under this key.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.event.ComposeEventViewModel";
}
