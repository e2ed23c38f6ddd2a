package com.vallelix.viewmodel.chatsettings;

public final class ChatSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced.
  static ChatSettingsViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name; update on rename or move.
   */
  public static String lazyClassKeyName = "com.vallelix.viewmodel.chatsettings.ChatSettingsViewModel";
}
