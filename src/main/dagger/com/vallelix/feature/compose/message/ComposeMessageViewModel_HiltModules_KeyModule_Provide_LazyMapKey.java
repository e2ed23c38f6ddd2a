package com.vallelix.feature.compose.message;

public final class ComposeMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeMessageViewModel keepFieldType;

  /**
   * Must equal the view model's class name exactly; if the name drifts, the lookup misses.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.message.ComposeMessageViewModel";
}
