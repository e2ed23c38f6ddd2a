/*
 * Every option is a data object, so each exists once, and a when over them needs no else branch.
 */
package com.vallelix.usecase

/**
 * Something the user may compose in a timeline, as the server's postable message types allow it
 * (see [GetComposeOptionsUseCase]).
 */
sealed class ComposeOption {
    data object ComposeUpdate : ComposeOption()

    data object ComposePoll : ComposeOption()

    data object ComposeNews : ComposeOption()

    data object ComposePublicEvent : ComposeOption()

    data object ComposePrivateMessage : ComposeOption()
}
