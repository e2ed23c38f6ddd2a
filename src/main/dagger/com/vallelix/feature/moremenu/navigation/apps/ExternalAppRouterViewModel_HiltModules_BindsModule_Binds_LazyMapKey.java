package com.vallelix.feature.moremenu.navigation.apps;

/**
 * Holds the view model's class name as a string key so the map entry can be looked up without
 * loading the class early.
 */
public final class ExternalAppRouterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static ExternalAppRouterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.moremenu.navigation.apps.ExternalAppRouterViewModel";
}
