package com.vallelix.util.bridge;

public final class ComposeLegacyBridgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced.
  static ComposeLegacyBridgeViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.util.bridge.ComposeLegacyBridgeViewModel";
}
