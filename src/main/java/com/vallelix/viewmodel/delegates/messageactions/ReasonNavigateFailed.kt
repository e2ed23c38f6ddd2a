package com.vallelix.viewmodel.delegates.messageactions

/** Why a message's author can't be opened. */
sealed class ReasonNavigateFailed {
    /** The author's account was anonymized. */
    data object UserAnonymized : ReasonNavigateFailed()
}
