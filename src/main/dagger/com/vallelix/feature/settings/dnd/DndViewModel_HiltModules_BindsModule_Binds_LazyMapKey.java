/*
 * Names DndViewModel as a string key and keeps a static field typed to that class.
 */
package com.vallelix.feature.settings.dnd;

public final class DndViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
static DndViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.dnd.DndViewModel";
}
