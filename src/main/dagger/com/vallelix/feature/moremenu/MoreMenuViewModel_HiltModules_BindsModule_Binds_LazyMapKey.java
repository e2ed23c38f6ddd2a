package com.vallelix.feature.moremenu;

/**
 * A reference to a class using its fully qualified class name. This class is generated in order to avoid loading
 * the referenced class.
 */
public final class MoreMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A static field typed to MoreMenuViewModel that keeps the type referenced, while the map key
   * uses only the class name string.
   */
  static MoreMenuViewModel keepFieldType;

  /**
   * The fully qualified class name to avoid a Class reference to the injected class.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.moremenu.MoreMenuViewModel";
}
