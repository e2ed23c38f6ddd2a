/*
 * Names DefaultEventReminderSettingsViewModel by its fully qualified name as a string key and
 * keeps a static field typed to that class.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder;

public final class DefaultEventReminderSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static DefaultEventReminderSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsViewModel";
}
