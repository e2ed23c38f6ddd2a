package com.vallelix.viewmodel.comments;

public final class CommentsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced.
  static CommentsListViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.viewmodel.comments.CommentsListViewModel";
}
