package com.vallelix.feature.news.list;

/**
 * String key naming NewsListViewModel so its map entry is found by name without loading the class
 * early.
 */
public final class NewsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static NewsListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.news.list.NewsListViewModel";
}
