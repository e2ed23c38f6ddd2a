package com.vallelix.feature.tasks.sorting;

public final class TaskSortAndFilterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference to the view model class so the key name below stays valid.
  static TaskSortAndFilterViewModel keepFieldType;

  /**
   * Must equal TaskSortAndFilterViewModel's fully qualified name, so renaming or moving the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.tasks.sorting.TaskSortAndFilterViewModel";
}
