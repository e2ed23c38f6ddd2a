package com.vallelix.feature.groupselection;

public final class GroupSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so the class name below stays valid.
  static GroupSelectionViewModel keepFieldType;

  /**
   * Must match the view model's full class name exactly, or the lazy map key finds no entry.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.groupselection.GroupSelectionViewModel";
}
