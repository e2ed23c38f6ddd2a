package com.vallelix.viewmodel;

public final class FragmentBridgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced.
  static FragmentBridgeViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.viewmodel.FragmentBridgeViewModel";
}
