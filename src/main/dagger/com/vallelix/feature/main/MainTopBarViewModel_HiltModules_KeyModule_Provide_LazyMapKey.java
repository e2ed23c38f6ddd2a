package com.vallelix.feature.main;

/**
 * A reference to a class using its fully qualified class name. This class is generated in order to avoid loading
 * the referenced class.
 */
public final class MainTopBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Holds a type reference to the view model so the class is kept, while the key itself stays a
   * string.
   */
  static MainTopBarViewModel keepFieldType;

  /**
   * The fully qualified class name to avoid a Class reference to the injected class.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.main.MainTopBarViewModel";
}
