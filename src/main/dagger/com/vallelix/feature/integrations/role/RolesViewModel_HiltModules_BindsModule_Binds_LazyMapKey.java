package com.vallelix.feature.integrations.role;

public final class RolesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so the class name below stays valid.
  static RolesViewModel keepFieldType;

  /**
   * Must equal the view model's full class name, or the lazy map key finds no entry.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.integrations.role.RolesViewModel";
}
