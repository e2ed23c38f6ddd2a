/*
 * Holds ThreadDetailViewModel's fully qualified class name as a string key, plus an unassigned
 * static field of that type.
 */
package com.vallelix.feature.threads;

public final class ThreadDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ThreadDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.threads.ThreadDetailViewModel";
}
