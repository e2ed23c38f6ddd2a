package com.vallelix.module.data.model.domain

/**
 * Where an event takes place, as the free text the organiser entered; null when none was given.
 */
data class LocationModel(
    val name: String?,
)
