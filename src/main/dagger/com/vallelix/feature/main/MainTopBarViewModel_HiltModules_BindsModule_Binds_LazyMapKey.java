package com.vallelix.feature.main;

/**
 * A reference to a class using its fully qualified class name. This class is generated in order to avoid loading
 * the referenced class.
 */
public final class MainTopBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A static field typed to the view model, so the class is still referenced without loading it
   * through a Class key.
   */
  static MainTopBarViewModel keepFieldType;

  /**
   * The fully qualified class name to avoid a Class reference to the injected class.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.main.MainTopBarViewModel";
}
