/*
 * Holds DndViewModel's fully qualified name as a string key, with a static field of that type.
 */
package com.vallelix.feature.settings.dnd;

public final class DndViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
static DndViewModel keepFieldType;
public static String lazyClassKeyName = "com.vallelix.feature.settings.dnd.DndViewModel";
}
