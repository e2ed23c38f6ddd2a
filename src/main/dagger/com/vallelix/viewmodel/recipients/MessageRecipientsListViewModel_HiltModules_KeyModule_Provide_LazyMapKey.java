/*
 * Keeps MessageRecipientsListViewModel's fully qualified class name as a string, with a static
 * field typed to it.
 */
package com.vallelix.viewmodel.recipients;

public final class MessageRecipientsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
        public static String lazyClassKeyName = "com.vallelix.viewmodel.recipients.MessageRecipientsListViewModel";

        static MessageRecipientsListViewModel keepFieldType;
    }
