package com.vallelix.module.data.model.api.response

/**
 * A legal document of a network: its title, where to read it, and the version to send back on
 * acceptance.
 */
data class PrivacyStatementResponse(
    val name: String?,
    val url: String?,
    val version: String?,
)
