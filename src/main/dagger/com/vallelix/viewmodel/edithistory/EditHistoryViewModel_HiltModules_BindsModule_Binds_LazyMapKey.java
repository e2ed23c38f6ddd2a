package com.vallelix.viewmodel.edithistory;

public final class EditHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced.
  static EditHistoryViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.viewmodel.edithistory.EditHistoryViewModel";
}
