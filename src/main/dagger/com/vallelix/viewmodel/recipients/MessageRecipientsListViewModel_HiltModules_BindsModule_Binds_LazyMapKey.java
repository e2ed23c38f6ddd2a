/*
 * Holds MessageRecipientsListViewModel's fully qualified name as a string key, next to a static
 * field of that type.
 */
package com.vallelix.viewmodel.recipients;

public final class MessageRecipientsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.recipients.MessageRecipientsListViewModel";

        static MessageRecipientsListViewModel keepFieldType;
    }
