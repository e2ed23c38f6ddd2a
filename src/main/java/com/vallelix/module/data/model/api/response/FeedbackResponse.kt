package com.vallelix.module.data.model.api.response

/**
 * The short confirmation the server sends for an update, e.g. `{"type": "success", "message": "..."}`.
 */
data class FeedbackResponse(
    val type: String?,
    val message: String?,
)
