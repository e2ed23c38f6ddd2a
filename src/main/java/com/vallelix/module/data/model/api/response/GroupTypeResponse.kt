package com.vallelix.module.data.model.api.response

/**
 * A kind of group in a network; name is the key of its texts (e.g. "department").
 */
data class GroupTypeResponse(
    val id: String,
    val name: String,
)
