/*
 * Holds PlatformAnnouncementViewModel's fully qualified name as a string key, next to a static
 * field of that type.
 */
package com.vallelix.viewmodel.platformannouncement;

public final class PlatformAnnouncementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.platformannouncement.PlatformAnnouncementViewModel";

        static PlatformAnnouncementViewModel keepFieldType;
    }
