package com.vallelix.feature.news.list;

/**
 * Must match the binds-module key exactly so both refer to the same view model entry.
 */
public final class NewsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static NewsListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.news.list.NewsListViewModel";
}
