/*
 * Holds the order in which stored journeys are listed, as a nested enum.
 */
package com.vallelix.feature.journeys

object JourneysRepository {
    /**
     * The order in which stored journeys are listed: ASCENDING is the order they were first
     * stored in, DESCENDING the reverse.
     */
    enum class Order {
        ASCENDING,
        DESCENDING,
    }
}
