package com.vallelix.module.data.model.api.response

/**
 * The message types that may be posted in a timeline, as the server names them ("update", "poll",
 * "news", "event", "private"); types the app doesn't know are ignored by its readers.
 */
data class PostableTypesResponse(
    val messageTypes: List<String> = emptyList(),
)
