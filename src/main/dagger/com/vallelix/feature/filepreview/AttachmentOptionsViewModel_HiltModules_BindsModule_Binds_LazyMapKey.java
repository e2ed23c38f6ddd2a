/*
 * Records AttachmentOptionsViewModel's fully qualified name as a string map key, and a static
 * field typed to that class keeps it referenced.
 */
package com.vallelix.feature.filepreview;

public final class AttachmentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AttachmentOptionsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.filepreview.AttachmentOptionsViewModel";
}
