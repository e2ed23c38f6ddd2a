package com.vallelix.viewmodel.featured;

public final class FeaturedViewModelCo_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced.
  static FeaturedViewModelCo keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.viewmodel.featured.FeaturedViewModelCo";
}
