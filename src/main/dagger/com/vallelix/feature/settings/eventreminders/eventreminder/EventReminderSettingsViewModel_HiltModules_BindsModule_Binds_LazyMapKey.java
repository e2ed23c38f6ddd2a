/*
 * Names EventReminderSettingsViewModel by its fully qualified name as a string key and keeps a
 * static field typed to that class.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder;

public final class EventReminderSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static EventReminderSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsViewModel";
}
