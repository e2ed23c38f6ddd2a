/*
 * Pairs ComposeTaskViewModel's qualified class name, as a string key, with a static field typed to
 * that class.
 */
package com.vallelix.feature.tasks.compose;

public final class ComposeTaskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ComposeTaskViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.compose.ComposeTaskViewModel";
}
