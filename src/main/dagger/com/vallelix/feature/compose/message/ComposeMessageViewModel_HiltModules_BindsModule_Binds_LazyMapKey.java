package com.vallelix.feature.compose.message;

public final class ComposeMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeMessageViewModel keepFieldType;

  /**
   * Fully qualified class name, used as a string map key for this view model.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.message.ComposeMessageViewModel";
}
