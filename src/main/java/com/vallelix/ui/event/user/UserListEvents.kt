/*
 * One-time navigation requests a user list sends to its screen.
 */
package com.vallelix.ui.event.user

/** What a user list asks its screen to do once. */
sealed class UserListEvents {
    /** An anonymized user has no profile to open. */
    data object BlockNavigateToAnonymizedUser : UserListEvents()
    /**
     * Opens the profile of userEid in networkEid.
     */
    data class NavigateToUserDetail(val networkEid: String, val userEid: String) : UserListEvents()
    /**
     * Opens a conversation with userEid in networkEid.
     */
    data class NavigateToConversation(val networkEid: String, val userEid: String) : UserListEvents()
}
