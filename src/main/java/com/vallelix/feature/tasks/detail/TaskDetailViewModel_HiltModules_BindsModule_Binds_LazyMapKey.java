/*
 * Pairs TaskDetailViewModel's qualified class name, as a string key, with a typed static field.
 */
package com.vallelix.feature.tasks.detail;

public final class TaskDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TaskDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.detail.TaskDetailViewModel";
}
