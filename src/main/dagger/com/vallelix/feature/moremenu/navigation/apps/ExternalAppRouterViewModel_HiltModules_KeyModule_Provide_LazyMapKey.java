package com.vallelix.feature.moremenu.navigation.apps;

/**
 * Same string key as the binds module; the two names must stay equal for the lookup to match.
 */
public final class ExternalAppRouterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static ExternalAppRouterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.moremenu.navigation.apps.ExternalAppRouterViewModel";
}
