package com.vallelix.ui.navigation

/**
 * An e-mail confirmation link; the confirmation screen reads everything it needs from url.
 */
data class ConfirmEmail(
    val url: String,
    val email: String?,
    val token: String?,
    val networkEid: String?,
) : NavigateTo
