/*
 * Lists the known group types with their server strings.
 */
package com.vallelix.module.data.model.domain

/** The names a network gives its kinds of organisational group (its group types' names). */
enum class LocalizedGroupType(val type: String) {
    BUSINESS_UNIT("business_unit"),
    DEPARTMENT("department"),
    DIVISION("division"),
    LOCATION("location"),
    REGION("region"),
    STORE("store"),
    TEAM("team");

    companion object {
        /**
         * This is an exact, case-sensitive match. Unlike the other type mappers, no match or null
         * gives null, not a fallback entry.
         */
        fun parse(type: String?): LocalizedGroupType? = entries.firstOrNull { it.type == type }
    }
}
