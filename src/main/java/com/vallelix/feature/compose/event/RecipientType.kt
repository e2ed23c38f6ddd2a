/*
 * Gives each recipient kind one fixed string, read through type.
 */
package com.vallelix.feature.compose.event

/** The kinds of an event's recipients, with the type the server names them by. */
enum class RecipientType(val type: String) {
    NETWORK("network"),
    GROUP("group"),
    USER("user"),
    NONE(""),
}
