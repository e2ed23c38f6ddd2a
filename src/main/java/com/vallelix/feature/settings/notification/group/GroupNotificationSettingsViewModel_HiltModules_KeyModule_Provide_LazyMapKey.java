/*
 * Holds GroupNotificationSettingsViewModel's fully qualified name as a string key, with a static
 * field typed to that class.
 */
package com.vallelix.feature.settings.notification.group;

public final class GroupNotificationSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static GroupNotificationSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.notification.group.GroupNotificationSettingsViewModel";
}
