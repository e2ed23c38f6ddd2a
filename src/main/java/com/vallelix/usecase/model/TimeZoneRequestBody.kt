package com.vallelix.usecase.model

/**
 * Body of the user's timezone call: the device's zone id, e.g. "Europe/Amsterdam"
 * (java.time.ZoneId.systemDefault().id).
 */
data class TimeZoneRequestBody(
    val timezone: String,
)
