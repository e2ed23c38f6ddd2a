/*
 * Holds TimelineViewModel's fully qualified name as a string key, with a static field of that
 * type.
 */
package com.vallelix.viewmodel.timeline;

public final class TimelineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.timeline.TimelineViewModel";

        static TimelineViewModel keepFieldType;
    }
