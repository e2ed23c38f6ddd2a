/*
 * Maps server groupType strings to constants, with UNKNOWN as the catch-all so that parsing never
 * yields null.
 */
package com.vallelix.module.data.model.domain

/**
 * The kinds of group; [type] is the server's groupType string. Public, restricted, private and
 * secret groups are the basic ones; the others mirror the organisation or the whole network.
 */
enum class GroupType(val type: String) {
    PUBLIC("public"),
    RESTRICTED("restricted"),
    PRIVATE("private"),
    SECRET("secret"),
    NETWORK("network"),
    ORGANIZATION("organization"),
    BUSINESS_UNIT("business_unit"),
    DEPARTMENT("department"),
    LOCAL_DEPARTMENT("local_department"),
    /**
     * The string "unknown" parses to this constant, like any unmatched value.
     */
    UNKNOWN("unknown");

    companion object {
        /**
         * Maps a server groupType string; null or unknown strings give UNKNOWN.
         */
        @JvmStatic
        fun parse(type: String?): GroupType = entries.firstOrNull { it.type == type } ?: UNKNOWN

        /**
         * True only for PUBLIC, RESTRICTED, PRIVATE and SECRET. A null or unrecognised type parses
         * to UNKNOWN and gives false; "department", for example, also gives false.
         */
        @JvmStatic
        fun isBasicGroup(type: String?): Boolean = parse(type) in listOf(PUBLIC, RESTRICTED, PRIVATE, SECRET)
    }
}
