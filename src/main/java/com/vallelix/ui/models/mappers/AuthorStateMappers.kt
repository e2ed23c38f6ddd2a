package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.AuthorState

fun UserModel.UserState.toUiModel(): AuthorState = when (this) {
    UserModel.UserState.ACTIVE -> AuthorState.ACTIVE
    UserModel.UserState.DELETED -> AuthorState.DELETED
    UserModel.UserState.ANONYMIZED -> AuthorState.ANONYMIZED
}
