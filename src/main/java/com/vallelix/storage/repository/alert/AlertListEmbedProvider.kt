/*
 * Writes two fixed entries into the caller's query map. It holds no state, so every instance gives
 * the same result.
 */
package com.vallelix.storage.repository.alert

import javax.inject.Inject

/**
 * Builds the query parameters that make the alert list embed the user who caused each alert, with only the
 * properties the list shows.
 */
class AlertListEmbedProvider @Inject constructor() {

    /** Adds the embed entries to [embed], overwriting keys it already holds. */
    fun setEmbed(embed: MutableMap<String, String>) {
        embed["embed"] = "actor"
        // An empty map ends up holding {embed=actor, properties[actor]=EID,fullName}.
        embed["properties[actor]"] = ACTOR
    }

    private companion object {
        const val ACTOR = "EID,fullName"
    }
}
