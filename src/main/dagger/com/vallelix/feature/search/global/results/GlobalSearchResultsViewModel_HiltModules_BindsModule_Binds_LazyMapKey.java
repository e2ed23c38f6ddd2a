/*
 * Holds GlobalSearchResultsViewModel's fully qualified class name as a string key, next to a
 * static field of that view model type.
 */
package com.vallelix.feature.search.global.results;

public final class GlobalSearchResultsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GlobalSearchResultsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.search.global.results.GlobalSearchResultsViewModel";
}
