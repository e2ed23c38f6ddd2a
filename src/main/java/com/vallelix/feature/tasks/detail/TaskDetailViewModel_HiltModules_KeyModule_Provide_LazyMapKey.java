/*
 * Holds the same class-name string key and typed static field for TaskDetailViewModel.
 */
package com.vallelix.feature.tasks.detail;

public final class TaskDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TaskDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.detail.TaskDetailViewModel";
}
