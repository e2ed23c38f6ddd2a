/*
 * Records FilePreviewViewModel's fully qualified name as a string map key, and a static field
 * typed to that class keeps it referenced.
 */
package com.vallelix.feature.filepreview;

public final class FilePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FilePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.filepreview.FilePreviewViewModel";
}
