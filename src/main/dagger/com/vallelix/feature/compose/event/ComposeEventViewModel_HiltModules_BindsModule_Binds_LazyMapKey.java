package com.vallelix.feature.compose.event;

public final class ComposeEventViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeEventViewModel keepFieldType;

  /**
   * Fully qualified name of the view model, used as a string map key.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.event.ComposeEventViewModel";
}
