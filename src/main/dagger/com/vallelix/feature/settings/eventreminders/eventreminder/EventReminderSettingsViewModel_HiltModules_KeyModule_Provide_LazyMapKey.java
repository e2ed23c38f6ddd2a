/*
 * Holds the fully qualified name of EventReminderSettingsViewModel as a string key, alongside a
 * static field of that view model type.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder;

public final class EventReminderSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static EventReminderSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsViewModel";
}
