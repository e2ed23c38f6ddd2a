/*
 * Holds the same class-name string key and typed static field for TaskAssigneesListViewModel.
 */
package com.vallelix.feature.tasks.assignees;

public final class TaskAssigneesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TaskAssigneesListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.assignees.TaskAssigneesListViewModel";
}
