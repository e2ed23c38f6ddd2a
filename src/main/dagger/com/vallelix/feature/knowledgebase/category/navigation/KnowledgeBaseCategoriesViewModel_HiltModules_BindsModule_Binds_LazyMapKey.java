/*
 * Holds the qualified class name of KnowledgeBaseCategoriesViewModel as a string key for the binds
 * method, beside a static field declared with that class type.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

public final class KnowledgeBaseCategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KnowledgeBaseCategoriesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.knowledgebase.category.navigation.KnowledgeBaseCategoriesViewModel";
}
