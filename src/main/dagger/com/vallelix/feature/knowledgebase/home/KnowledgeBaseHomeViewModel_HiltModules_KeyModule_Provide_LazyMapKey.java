/*
 * Holds the home view model's fully qualified class name as a string key, alongside a static field
 * of that type, which starts as null.
 */
package com.vallelix.feature.knowledgebase.home;

public final class KnowledgeBaseHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.knowledgebase.home.KnowledgeBaseHomeViewModel";

  static KnowledgeBaseHomeViewModel keepFieldType;
}
