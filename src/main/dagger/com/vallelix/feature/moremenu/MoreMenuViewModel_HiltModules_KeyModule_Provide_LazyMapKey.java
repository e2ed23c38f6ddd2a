package com.vallelix.feature.moremenu;

/**
 * A reference to a class using its fully qualified class name. This class is generated in order to avoid loading
 * the referenced class.
 */
public final class MoreMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the view model type, while the key is resolved from the fully qualified
   * name below.
   */
  static MoreMenuViewModel keepFieldType;

  /**
   * The fully qualified class name to avoid a Class reference to the injected class.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.moremenu.MoreMenuViewModel";
}
