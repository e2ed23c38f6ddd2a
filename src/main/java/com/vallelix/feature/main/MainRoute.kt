/*
 * Defines a closed set of routes: four argument-free singletons and a News route with an optional
 * filter.
 */
package com.vallelix.feature.main

import kotlinx.serialization.Serializable

/**
 * Serializable routes for the main destinations.
 */
sealed class MainRoute {

    @Serializable
    data object Feed : MainRoute()

    @Serializable
    data object Chat : MainRoute()

    @Serializable
    data object Menu : MainRoute()

    @Serializable
    data object Notifications : MainRoute()

    /**
     * Because filterType defaults to null, News() and News(null) compare equal.
     */
    @Serializable
    data class News(val filterType: String? = null) : MainRoute()
}
