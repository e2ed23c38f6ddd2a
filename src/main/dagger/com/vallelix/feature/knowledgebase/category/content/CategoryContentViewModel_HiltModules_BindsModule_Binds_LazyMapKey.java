package com.vallelix.feature.knowledgebase.category.content;

/**
 * Exposes the String map key associated with this module.
 */
public final class CategoryContentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CategoryContentViewModel keepFieldType;

  /**
   * Holds CategoryContentViewModel's fully qualified class name as this module's map key string.
   */
  public static String lazyClassKeyName = "com.vallelix.feature.knowledgebase.category.content.CategoryContentViewModel";
}
