package com.vallelix.feature.compose.message

import com.vallelix.ui.models.UserUiModel

/** The colleagues offered for the mention typed between [start] and [end] of the text. */
data class UserSuggestions(val start: Int, val end: Int, val suggestions: List<UserUiModel>)
