package com.vallelix.feature.birthdays;

public final class BirthdaysViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static BirthdaysViewModel keepFieldType;

  /**
   * Must match the class name exactly, or the lookup by name finds no view model.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.birthdays.BirthdaysViewModel";
}
