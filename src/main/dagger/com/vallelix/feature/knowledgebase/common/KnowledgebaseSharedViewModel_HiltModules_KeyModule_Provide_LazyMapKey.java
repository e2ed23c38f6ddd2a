/*
 * Stores KnowledgebaseSharedViewModel's qualified class name as the string key for the key method,
 * with a static field of that type.
 */
package com.vallelix.feature.knowledgebase.common;

public final class KnowledgebaseSharedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KnowledgebaseSharedViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.knowledgebase.common.KnowledgebaseSharedViewModel";
}
