/*
 * Keeps PlatformAnnouncementViewModel's fully qualified class name as a string, next to a static
 * field typed to that class.
 */
package com.vallelix.viewmodel.platformannouncement;

public final class PlatformAnnouncementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.platformannouncement.PlatformAnnouncementViewModel";

        static PlatformAnnouncementViewModel keepFieldType;
    }
