/*
 * Holds UpdateDetailViewModel's fully qualified name as a string key, with a static field of that
 * type.
 */
package com.vallelix.viewmodel.update;

public final class UpdateDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.update.UpdateDetailViewModel";

        static UpdateDetailViewModel keepFieldType;
    }
