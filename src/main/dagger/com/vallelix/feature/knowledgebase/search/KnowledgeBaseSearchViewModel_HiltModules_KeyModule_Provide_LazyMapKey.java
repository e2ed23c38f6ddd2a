/*
 * Holds the search view model's fully qualified class name as a string key, alongside a static
 * field of that type, which starts as null.
 */
package com.vallelix.feature.knowledgebase.search;

public final class KnowledgeBaseSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchViewModel";

  static KnowledgeBaseSearchViewModel keepFieldType;
}
