package com.vallelix.feature.compose.news;

public final class ComposeNewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeNewsViewModel keepFieldType;

  /**
   * Fully qualified name of the view model, used as a string map key.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.news.ComposeNewsViewModel";
}
