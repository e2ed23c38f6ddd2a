package com.vallelix.feature.news.detail;

/**
 * Must hold the same class name as the binds-module key, or the provided and bound entries stop
 * lining up.
 */
public final class NewsDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference to the view model class behind the lazy key.
  static NewsDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.vallelix.feature.news.detail.NewsDetailViewModel";
}
