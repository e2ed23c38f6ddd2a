/*
 * Holds the same class-name string key and typed static field for ComposeTaskViewModel.
 */
package com.vallelix.feature.tasks.compose;

public final class ComposeTaskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ComposeTaskViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.compose.ComposeTaskViewModel";
}
