package com.vallelix.feature.compose.news;

public final class ComposeNewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static ComposeNewsViewModel keepFieldType;

  /**
   * Must match the class name exactly, or the view model cannot be found by this key.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.compose.news.ComposeNewsViewModel";
}
