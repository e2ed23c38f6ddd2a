/*
 * Maps a domain user state to its UI author state.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.AuthorState

/** An author whose state is unknown counts as active. */
fun toUiModel(state: UserModel.UserState?): AuthorState = when (state) {
    UserModel.UserState.DELETED -> AuthorState.DELETED
    UserModel.UserState.ANONYMIZED -> AuthorState.ANONYMIZED
    // With no else branch, a new UserState value must be mapped here before this compiles.
    UserModel.UserState.ACTIVE, null -> AuthorState.ACTIVE
}
