package com.vallelix.feature.legaldocuments;

public final class TermsOfUseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so the lazy class key stays resolvable.
  static TermsOfUseViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of TermsOfUseViewModel, or the lazy key no longer matches
   * it.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.legaldocuments.TermsOfUseViewModel";
}
