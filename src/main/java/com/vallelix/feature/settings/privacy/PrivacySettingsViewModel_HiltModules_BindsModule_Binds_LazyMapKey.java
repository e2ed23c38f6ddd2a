/*
 * Names PrivacySettingsViewModel by its fully qualified name as a string key and keeps a static
 * field typed to that class.
 */
package com.vallelix.feature.settings.privacy;

public final class PrivacySettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static PrivacySettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.privacy.PrivacySettingsViewModel";
}
