/*
 * Names NotificationsDiagnosticsViewModel by its fully qualified name as a string key and keeps a
 * static field typed to that class.
 */
package com.vallelix.feature.settings.notification.diagnostics;

public final class NotificationsDiagnosticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static NotificationsDiagnosticsViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.notification.diagnostics.NotificationsDiagnosticsViewModel";
}
