/*
 * Holds SelectUsersViewModel's fully qualified name as a string key, with a static field of that
 * type.
 */
package com.vallelix.viewmodel.selectusers;

public final class SelectUsersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.selectusers.SelectUsersViewModel";

        static SelectUsersViewModel keepFieldType;
    }
