package com.vallelix.feature.tasks.home;

public final class TasksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the view model class so the key name below stays valid.
  static TasksViewModel keepFieldType;

  /**
   * Must equal TasksViewModel's fully qualified name, so renaming or moving the class requires
   * updating it.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.tasks.home.TasksViewModel";
}
