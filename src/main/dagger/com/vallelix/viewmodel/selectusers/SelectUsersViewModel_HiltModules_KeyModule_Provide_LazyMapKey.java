/*
 * Keeps SelectUsersViewModel's fully qualified class name as a string, with a static field typed
 * to it.
 */
package com.vallelix.viewmodel.selectusers;

public final class SelectUsersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.selectusers.SelectUsersViewModel";

        static SelectUsersViewModel keepFieldType;
    }
