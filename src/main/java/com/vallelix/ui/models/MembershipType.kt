/*
 * Each constant's type string equals its own name, so either can serve as the key; e.g.
 * JOIN_GROUP.type is "JOIN_GROUP".
 */
package com.vallelix.ui.models

/**
 * The user's standing towards a group whose timeline they look at, as its membership tile shows
 * it; [type] is the key the tile is chosen by.
 */
enum class MembershipType(val type: String) {
    JOIN_GROUP("JOIN_GROUP"),
    PENDING_MEMBERSHIP("PENDING_MEMBERSHIP"),
    REQUEST_MEMBERSHIP("REQUEST_MEMBERSHIP"),
    NO_MEMBERSHIP("NO_MEMBERSHIP"),
}
