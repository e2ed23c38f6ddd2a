/*
 * NewsTileUiModel implements it from authorUiState and authorExternal; app updates do not.
 */
package com.vallelix.ui.models

/**
 * A message written by a user, whose account state decides whether the author can be opened.
 */
interface HasUserAuthor : Message {
    val authorState: AuthorState
    val isExternalAuthor: Boolean
}
