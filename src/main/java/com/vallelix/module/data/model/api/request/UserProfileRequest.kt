package com.vallelix.module.data.model.api.request

import com.vallelix.module.data.model.api.response.UserResponse

/**
 * The editable part of a user's profile in a network, as posted to the user resource; a part left null stays as it
 * is.
 */
data class UserProfileRequest(
    val jobTitle: String? = null,
    val primaryEmail: String? = null,
    val pronouns: UserResponse.Pronouns? = null,
    val telephoneNumbers: List<UserResponse.TelephoneNumber>? = null,
    val emailAddresses: List<UserResponse.EmailAddress>? = null,
    val address: UserResponse.Address? = null,
)
