/*
 * Stores SearchViewModel's qualified class name as a string and declares a static field of its
 * type.
 */
package com.vallelix.feature.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
