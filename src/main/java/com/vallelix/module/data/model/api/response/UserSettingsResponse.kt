package com.vallelix.module.data.model.api.response

/**
 * The user's settings in a network, by name; sent back whole when they change.
 */
data class UserSettingsResponse(
    val settings: Map<String, Any?>,
)
