package com.vallelix.feature.news.detail;

/**
 * String key naming NewsDetailViewModel so its map entry is resolved lazily by name.
 */
public final class NewsDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static NewsDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.news.detail.NewsDetailViewModel";
}
