/*
 * Pairs TaskAssigneesListViewModel's qualified class name, as a string key, with a static field
 * typed to that class.
 */
package com.vallelix.feature.tasks.assignees;

public final class TaskAssigneesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TaskAssigneesListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.tasks.assignees.TaskAssigneesListViewModel";
}
