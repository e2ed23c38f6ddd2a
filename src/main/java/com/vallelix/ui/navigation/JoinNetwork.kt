package com.vallelix.ui.navigation

/**
 * A link inviting the user into a network, with the e-mail and password it may carry for
 * signing in.
 */
data class JoinNetwork(
    val joinUrl: String,
    val joinEmail: String?,
    val joinPassword: String?,
) : NavigateTo
