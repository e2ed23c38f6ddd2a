package com.vallelix.module.data.model.api.request

/**
 * A message to post in a network: its type ("update", "news", ...), its text and the EIDs of the
 * users and groups it is addressed to.
 */
data class NewMessageRequest(
    val messageType: String,
    val body: String?,
    val recipients: List<String>,
)
