package com.vallelix.module.data.model.ui

/** A language the app can be shown in: its tag ("nl") and its name in itself ("Nederlands"). */
data class LanguageUiModel(
    val code: String,
    val humanReadableLabel: String,
)
