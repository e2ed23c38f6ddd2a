package com.vallelix.ui.models

/** A recipient of a message as the recipients list shows it: a user or a group, with its name and avatar. */
data class RecipientItemUiModel(
    val eid: String,
    val name: String,
    val avatarUrl: String?,
    val isGroup: Boolean,
)
