/*
 * Records FilesListViewModel's fully qualified name as a string map key, and a static field typed
 * to that class keeps it referenced.
 */
package com.vallelix.feature.file.list;

public final class FilesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FilesListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.file.list.FilesListViewModel";
}
