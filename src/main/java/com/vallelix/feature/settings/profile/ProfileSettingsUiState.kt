/*
 * Describes the two states the profile screens share: the profile's info, or its contact info with
 * an address whose parts are never null.
 */
package com.vallelix.feature.settings.profile

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.ui.state.UiState

/** What the profile settings screens show of the signed-in user's profile in the active network. */
sealed class ProfileSettingsUiState : UiState {

    /** The profile's name, job title and pronouns ([pronouns]: their text, null when none are set; [pronounCode]: the network's option). */
    data class Info(
        val fullName: String,
        val jobTitle: String?,
        val pronouns: String?,
        val pronounCode: String?,
    ) : ProfileSettingsUiState()

    /** The contact info; each list ends with an empty entry, the one to add a new number or address with. */
    data class ContactInfo(
        val address: AddressInfo,
        val emailAddresses: List<UserResponse.EmailAddress>,
        val telephoneNumbers: List<UserResponse.TelephoneNumber>,
    ) : ProfileSettingsUiState() {

        /**
         * Each part is an empty string when the profile has no such value.
         */
        data class AddressInfo(
            val address: String,
            val optionalAddress: String,
            val postalCode: String,
            val city: String,
            val country: String,
        )
    }
}
