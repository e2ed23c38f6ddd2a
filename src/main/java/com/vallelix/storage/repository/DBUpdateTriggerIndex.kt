package com.vallelix.storage.repository

/**
 * The kinds of local-database change a repository can listen to through [DBUpdateTrigger].
 */
enum class DBUpdateTriggerIndex {
    /** Any change of stored data (users, messages, groups, ...). */
    Global,

    /** A change of a stored network. */
    Network,

    /** A change of the stored task sort and filter options. */
    TasksSortAndFilter,
}
