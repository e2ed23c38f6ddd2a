/*
 * Holds NotificationSettingsViewModel's fully qualified name as a string key, with a static field
 * typed to that class.
 */
package com.vallelix.feature.settings.notification;

public final class NotificationSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static NotificationSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.notification.NotificationSettingsViewModel";
}
