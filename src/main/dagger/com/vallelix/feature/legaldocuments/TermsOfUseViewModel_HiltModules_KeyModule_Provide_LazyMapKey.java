package com.vallelix.feature.legaldocuments;

public final class TermsOfUseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so the lazy class key stays resolvable.
  static TermsOfUseViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of TermsOfUseViewModel, and agree with the binds-module
   * key.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.legaldocuments.TermsOfUseViewModel";
}
