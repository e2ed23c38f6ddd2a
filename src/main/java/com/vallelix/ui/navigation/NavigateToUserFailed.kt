package com.vallelix.ui.navigation

import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed

/** A user's profile that can't be opened, and why. */
data class NavigateToUserFailed(val reasonNavigateFailed: ReasonNavigateFailed) : NavigateTo
