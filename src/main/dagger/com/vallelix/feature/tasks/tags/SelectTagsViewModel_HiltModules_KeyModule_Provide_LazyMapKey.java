/*
 * Holds SelectTagsViewModel's fully qualified class name as a string key, plus an unassigned
 * static field of that type.
 */
package com.vallelix.feature.tasks.tags;

public final class SelectTagsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SelectTagsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.tags.SelectTagsViewModel";
}
