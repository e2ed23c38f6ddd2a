package com.vallelix.feature.birthdays;

public final class BirthdaysViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so its class name stays resolvable.
  static BirthdaysViewModel keepFieldType;

  /**
   * The view model's fully qualified name, used as a map key string in place of the class object.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.birthdays.BirthdaysViewModel";
}
