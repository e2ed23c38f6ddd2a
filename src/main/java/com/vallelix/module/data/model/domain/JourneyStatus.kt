/*
 * Splits journeys into those still in progress and those that are finished.
 */
package com.vallelix.module.data.model.domain

/**
 * Whether a journey is still being followed or has been finished; local storage keeps and
 * queries journeys per status.
 */
enum class JourneyStatus {
    ACTIVE,
    COMPLETED,
}
