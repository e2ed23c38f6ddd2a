/*
 * Stores PeopleListViewModel's fully qualified class name as a string and declares a static field
 * of that type.
 */
package com.vallelix.feature.people.peoplelist;

public final class PeopleListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.people.peoplelist.PeopleListViewModel";

  static PeopleListViewModel keepFieldType;
}
