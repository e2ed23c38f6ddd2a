package com.vallelix.module.data.model.api.request

/**
 * The editable part of a user's profile in a network, as posted to the user resource.
 */
data class UserProfileRequest(
    val jobTitle: String?,
    val primaryEmail: String?,
)
