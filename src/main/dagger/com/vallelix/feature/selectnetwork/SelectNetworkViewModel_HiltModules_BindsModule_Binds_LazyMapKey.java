/*
 * Holds SelectNetworkViewModel's fully qualified class name as a string key, next to a static
 * field of that type.
 */
package com.vallelix.feature.selectnetwork;

public final class SelectNetworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SelectNetworkViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.selectnetwork.SelectNetworkViewModel";
}
