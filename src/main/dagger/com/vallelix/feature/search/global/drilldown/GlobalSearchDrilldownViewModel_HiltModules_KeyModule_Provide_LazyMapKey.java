/*
 * Holds GlobalSearchDrilldownViewModel's qualified class name as a string, beside a static field
 * typed as that view model and unassigned here.
 */
package com.vallelix.feature.search.global.drilldown;

public final class GlobalSearchDrilldownViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownViewModel";

  static GlobalSearchDrilldownViewModel keepFieldType;
}
