/*
 * Holds the fully qualified name of DefaultEventReminderSettingsViewModel as a string key,
 * alongside a static field of that view model type.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder;

public final class DefaultEventReminderSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static DefaultEventReminderSettingsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsViewModel";
}
