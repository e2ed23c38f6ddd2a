/*
 * Stores PollDetailViewModel's qualified class name as a string and declares a static field of
 * that type.
 */
package com.vallelix.feature.poll;

public final class PollDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.poll.PollDetailViewModel";

  static PollDetailViewModel keepFieldType;
}
