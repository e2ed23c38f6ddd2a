/*
 * Holds the fully qualified name of NotificationsDiagnosticsViewModel as a string key, alongside a
 * static field of that view model type.
 */
package com.vallelix.feature.settings.notification.diagnostics;

public final class NotificationsDiagnosticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static NotificationsDiagnosticsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsViewModel";
}
