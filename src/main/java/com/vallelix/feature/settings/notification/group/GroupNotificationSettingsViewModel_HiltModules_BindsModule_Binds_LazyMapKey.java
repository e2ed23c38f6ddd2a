/*
 * Names GroupNotificationSettingsViewModel by its fully qualified name as a string key and keeps a
 * static field of that type.
 */
package com.vallelix.feature.settings.notification.group;

public final class GroupNotificationSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static GroupNotificationSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.notification.group.GroupNotificationSettingsViewModel";
}
