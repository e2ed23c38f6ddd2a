package com.vallelix.module.data.model.domain

/**
 * A journey of a container (group or network), stored locally under its [eid] and listed by
 * [status].
 */
data class JourneysModel(
    val eid: String,
    val status: JourneyStatus,
)
