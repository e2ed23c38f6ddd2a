/*
 * Holds UserListViewModel's fully qualified class name as a string key, plus an unassigned static
 * field of that type.
 */
package com.vallelix.feature.user.list;

public final class UserListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UserListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.user.list.UserListViewModel";
}
