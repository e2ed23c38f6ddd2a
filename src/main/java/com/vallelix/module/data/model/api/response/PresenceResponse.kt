package com.vallelix.module.data.model.api.response

/**
 * A user's presence as the server reports it, e.g. "online" or "offline".
 */
data class PresenceResponse(
    val status: String?,
)
