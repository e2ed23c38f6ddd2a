/*
 * Holds PrivacySettingsViewModel's fully qualified name as a string key, alongside a static field
 * of that view model type.
 */
package com.vallelix.feature.settings.privacy;

public final class PrivacySettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static PrivacySettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.privacy.PrivacySettingsViewModel";
}
